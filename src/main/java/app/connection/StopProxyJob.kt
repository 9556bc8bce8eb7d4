/*
 * Stops the view model's proxy server, if one is set.
 */
package app.connection

class StopProxyJob(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        viewModel.proxyServer?.stop()
    }
}
