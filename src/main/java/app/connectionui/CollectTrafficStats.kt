package app.connectionui

import com.talrerel.ui.connection.ConnectionStatusFragment

/** Collects the traffic stats into the fragment */
class CollectTrafficStats(private val fragment: ConnectionStatusFragment) {
    suspend fun run() {
        // This is a StateFlow, so collect never completes. It runs until the caller is cancelled.
        fragment.viewModel.trafficStats.collect(ConnectionStateCollector(fragment, 1)) }
}
