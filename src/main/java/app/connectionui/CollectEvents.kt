/*
 * Feeds the view model's one-shot string events into a ConnectionStateCollector for the fragment.
 */
package app.connectionui

import com.talrerel.ui.connection.ConnectionStatusFragment

/** One-shot UI events */
class CollectEvents(private val fragment: ConnectionStatusFragment) {
    suspend fun run() {
        fragment.viewModel.eventFlow.collect(ConnectionStateCollector(fragment, 3)) }
}
