/*
 * Shuts down the VPN path: sends a disconnect intent to the VPN service, stops the local proxy,
 * ends the session on the IO dispatcher and clears the stored session reference.
 */
package app.connection

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DisconnectVpnJob(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        val app = viewModel.getApplication<Application>()
        app.startService(
            android.content.Intent(app, com.talrerel.vpn.Socks5VpnService::class.java).apply {
                action = "com.talrerel.action.DISCONNECT"
            }
        )
        viewModel.vpnActive.value = false
        // When a proxy exists, its running flag, job and socket are reset; close errors are
        // swallowed so teardown continues.
        viewModel.proxyServer?.apply {
            running = false
            job?.cancel()
            try { serverSocket?.close() } catch (_: Exception) {}
            serverSocket = null
        }
        viewModel.proxyServer = null
        withContext(Dispatchers.IO) { viewModel.vpnSession.disconnect() }
        (viewModel.getApplication<Application>() as? com.talrerel.Socks5Application)?.vpnSession = null
        viewModel.vpnActive.value = false
    }
}
