/*
 * Feeds the VPN-active flag, current value first, into a ConnectionStateCollector for the
 * fragment.
 */
package app.connectionui

import com.talrerel.ui.connection.ConnectionStatusFragment

/** VPN active state */
class CollectVpnActive(private val fragment: ConnectionStatusFragment) {
    suspend fun run() {
        fragment.viewModel.vpnActiveFlow.collect(ConnectionStateCollector(fragment, 2)) }
}
