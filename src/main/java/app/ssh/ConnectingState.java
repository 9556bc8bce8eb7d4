/*
 * Connection state carrying the host being connected to; equality, hash and text form depend only
 * on host, so instances for the same host are equal.
 */
package app.ssh;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectingState extends ConnectionState {
    public final String host;

    public ConnectingState(String host) {
        // A null host throws here, so hashCode needs no null check.
        Intrinsics.checkNotNullParameter(host, "host");
        this.host = host;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConnectingState)) return false;
        return Intrinsics.areEqual(host, ((ConnectingState) other).host);
    }

    @Override
    public final int hashCode() {
        return host.hashCode();
    }

    @Override
    public final String toString() {
        return "Connecting(host=" + host + ")";
    }
}
