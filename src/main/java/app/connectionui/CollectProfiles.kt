/*
 * Feeds each emitted profile list into a ConnectionStateCollector for the fragment until
 * cancelled.
 */
package app.connectionui

import com.talrerel.ui.connection.ConnectionStatusFragment

/** Profile list */
class CollectProfiles(private val fragment: ConnectionStatusFragment) {
    suspend fun run() {
        fragment.viewModel.profiles.collect(ConnectionStateCollector(fragment, 4)) }
}
