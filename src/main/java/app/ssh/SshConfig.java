/*
 * Immutable settings for one SSH connection: host, port, username, authentication method,
 * keep-alive interval and whether reconnecting is enabled. It also holds a connect timeout that
 * the constructor always sets to 15000. equals compares all seven fields, hashCode folds them
 * together with multiplier 31, and toString lists them in the same order.
 */
package app.ssh;

import common.AuthMethod;

import kotlin.jvm.internal.Intrinsics;

public final class SshConfig {
    public final long connectTimeout;
    public final AuthMethod authMethod;
    public final boolean reconnectEnabled;
    public final String host;
    public final String username;
    public final long keepAliveInterval;
    public final int port;

    /**
     * host and username are checked for null; authMethod may be null, which equals and hashCode
     * both allow for.
     */
    public SshConfig(String host, int port, String username, AuthMethod authMethod,
                     long keepAliveInterval, boolean reconnectEnabled) {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(username, "username");
        this.host = host;
        this.port = port;
        this.username = username;
        this.authMethod = authMethod;
        // Set here rather than from a parameter, so every instance holds the same value and equal
        // configs cannot differ on it.
        this.connectTimeout = 15_000L;
        this.keepAliveInterval = keepAliveInterval;
        this.reconnectEnabled = reconnectEnabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SshConfig)) return false;
        SshConfig that = (SshConfig) other;
        return Intrinsics.areEqual(host, that.host)
                && port == that.port
                && Intrinsics.areEqual(username, that.username)
                && Intrinsics.areEqual(authMethod, that.authMethod)
                && connectTimeout == that.connectTimeout
                && keepAliveInterval == that.keepAliveInterval
                && reconnectEnabled == that.reconnectEnabled;
    }

    @Override
    public final int hashCode() {
        // Each step adds the next field's hash to the running result and then multiplies by 31;
        // the last field is added without a final multiply.
        int result = host.hashCode() * 31;
        result = (Integer.hashCode(port) + result) * 31;
        result = (username.hashCode() + result) * 31;
        result = ((authMethod != null ? authMethod.hashCode() : 0) + result) * 31;
        result = (Long.hashCode(connectTimeout) + result) * 31;
        result = (Long.hashCode(keepAliveInterval) + result) * 31;
        return Boolean.hashCode(reconnectEnabled) + result;
    }

    @Override
    public final String toString() {
        return "SshConfig(host=" + host
                + ", port=" + port
                + ", username=" + username
                + ", authMethod=" + authMethod
                + ", connectTimeout=" + connectTimeout
                + ", keepAliveInterval=" + keepAliveInterval
                + ", reconnectEnabled=" + reconnectEnabled
                + ")";
    }
}
