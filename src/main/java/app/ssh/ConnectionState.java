package app.ssh;

/**
 * State of the SSH connection: ConnectionStateDisconnected, ConnectingState, ConnectedState or
 * ErrorState.
 */
public abstract class ConnectionState {
}
