package common;

/**
 * How the SSH login proves the user: PasswordAuth or PrivateKeyAuth.
 */
public abstract class AuthMethod {
}
