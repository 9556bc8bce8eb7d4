package app.connectionui

import com.talrerel.ui.connection.ConnectionStatusFragment

// ─────────────────────────────────────────────────────────────────────────────
// UI updaters
// ─────────────────────────────────────────────────────────────────────────────

/** Collects the view model's connectionState into the fragment */
class CollectConnectionState(private val fragment: ConnectionStatusFragment) {
    suspend fun run() {
        // The 0 tells the shared collector which stream this is. Each collector class passes its
        // own value.
        fragment.viewModel.connectionState.collect(ConnectionStateCollector(fragment, 0)) }
}
