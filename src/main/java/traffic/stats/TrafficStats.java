package traffic.stats;

import java.util.concurrent.atomic.AtomicLong;

import n2.G_2;
import n2.s_2;
import n2.x_2;

public final class TrafficStats {

    public final AtomicLong bytesUpCounter = new AtomicLong(0);
    public final AtomicLong bytesDownCounter = new AtomicLong(0);
    public final AtomicLong packetsUpCounter = new AtomicLong(0);
    public final AtomicLong packetsDownCounter = new AtomicLong(0);
    public final AtomicLong activeConnectionsCounter = new AtomicLong(0);
    public final AtomicLong startTimeMs = new AtomicLong(System.currentTimeMillis());
    /**
     * Subscribers see an all-zero snapshot until the first publishSnapshot.
     */
    public final G_2 state = x_2.b(new TrafficSnapshot(0, 0, 0, 0, 0, 0));
    public final s_2 stateFlow = new s_2(state);

    /**
     * The counters are read one at a time, so a concurrent update can leave one snapshot mixing
     * older and newer values.
     */
    public final void publishSnapshot() {
        TrafficSnapshot newSnapshot = new TrafficSnapshot(
            bytesUpCounter.get(),
            bytesDownCounter.get(),
            packetsUpCounter.get(),
            packetsDownCounter.get(),
            activeConnectionsCounter.get(),
            System.currentTimeMillis() - startTimeMs.get()
        );
        state.h(newSnapshot);
    }
}
