/*
 * Authentication method that holds a password; two instances are equal when their passwords are
 * equal, and hashCode and toString come from the password alone.
 */
package app.ssh;

import common.AuthMethod;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordAuth extends AuthMethod {
    public final String password;

    public PasswordAuth(String password) {
        this.password = password;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PasswordAuth)) return false;
        return Intrinsics.areEqual(password, ((PasswordAuth) other).password);
    }

    @Override
    public final int hashCode() {
        return password.hashCode();
    }

    @Override
    public final String toString() {
        return "Password(password=" + password + ")";
    }
}
