/*
 * Holds traffic counters that callers update without locks and publishes them as TrafficSnapshot
 * values. Collectors see nothing new until publishSnapshot copies the counters into state, and
 * stateFlow is the read-only view of that flow. Until the first publish, collectors get an
 * all-zero snapshot.
 */
package traffic.stats;

import java.util.concurrent.atomic.AtomicLong;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class TrafficStats {

    public final AtomicLong bytesUpCounter = new AtomicLong(0);
    public final AtomicLong bytesDownCounter = new AtomicLong(0);
    public final AtomicLong packetsUpCounter = new AtomicLong(0);
    public final AtomicLong packetsDownCounter = new AtomicLong(0);
    public final AtomicLong activeConnectionsCounter = new AtomicLong(0);
    public final AtomicLong startTimeMs = new AtomicLong(System.currentTimeMillis());
    public final MutableStateFlow<TrafficSnapshot> state = StateFlowKt.MutableStateFlow(new TrafficSnapshot(0, 0, 0, 0, 0, 0));
    public final StateFlow<TrafficSnapshot> stateFlow = FlowKt.asStateFlow(state);

    public final void publishSnapshot() {
        // Each counter is read separately, so updates racing with this call can appear in some
        // fields and not others. Uptime is measured from startTimeMs.
        TrafficSnapshot newSnapshot = new TrafficSnapshot(
            bytesUpCounter.get(),
            bytesDownCounter.get(),
            packetsUpCounter.get(),
            packetsDownCounter.get(),
            activeConnectionsCounter.get(),
            System.currentTimeMillis() - startTimeMs.get()
        );
        // StateFlow skips a value equal to the current one, so a publish with unchanged counters
        // in the same millisecond emits nothing.
        state.setValue(newSnapshot);
    }
}
