/*
 * Connection state carrying the connected host; equality, hash and text form depend only on host,
 * so two instances for the same host are equal.
 */
package app.ssh;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectedState extends ConnectionState {
    public final String host;

    public ConnectedState(String host) {
        // A null host throws here, so hashCode needs no null check.
        Intrinsics.checkNotNullParameter(host, "host");
        this.host = host;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConnectedState)) return false;
        return Intrinsics.areEqual(host, ((ConnectedState) other).host);
    }

    @Override
    public final int hashCode() {
        return host.hashCode();
    }

    @Override
    public final String toString() {
        return "Connected(host=" + host + ")";
    }
}
