/*
 * Immutable set of six traffic counters taken at one moment, with value equality over every field.
 * Two snapshots are equal only when all six longs match, and hashCode mixes the same six fields,
 * so equal snapshots always hash alike.
 */
package traffic.stats;

public final class TrafficSnapshot {
    public final long bytesUp;
    public final long bytesDown;
    public final long packetsUp;
    public final long packetsDown;
    public final long activeConnections;
    public final long uptimeMs;

    public TrafficSnapshot(long bytesUp, long bytesDown, long packetsUp, long packetsDown, long activeConnections, long uptimeMs) {
        this.bytesUp = bytesUp;
        this.bytesDown = bytesDown;
        this.packetsUp = packetsUp;
        this.packetsDown = packetsDown;
        this.activeConnections = activeConnections;
        this.uptimeMs = uptimeMs;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TrafficSnapshot)) return false;
        TrafficSnapshot that = (TrafficSnapshot) other;
        if (this.bytesUp != that.bytesUp || this.bytesDown != that.bytesDown || this.packetsUp != that.packetsUp || this.packetsDown != that.packetsDown || this.activeConnections != that.activeConnections || this.uptimeMs != that.uptimeMs) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, bytesUp first: ((((bytesUp*31
        // + bytesDown)*31 + packetsUp)*31 + packetsDown)*31 + activeConnections)*31 + uptimeMs,
        // each taken through Long.hashCode, with int overflow wrapping.
        return Long.hashCode(this.uptimeMs) + ((Long.hashCode(this.activeConnections) + ((Long.hashCode(this.packetsDown) + ((Long.hashCode(this.packetsUp) + ((Long.hashCode(this.bytesDown) + (Long.hashCode(this.bytesUp) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        // The printed label is Snapshot, not the class name.
        return "Snapshot(bytesUp=" + this.bytesUp + ", bytesDown=" + this.bytesDown + ", packetsUp=" + this.packetsUp + ", packetsDown=" + this.packetsDown + ", activeConnections=" + this.activeConnections + ", uptimeMs=" + this.uptimeMs + ")";
    }
}
