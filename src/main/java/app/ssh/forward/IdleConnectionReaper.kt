/*
 * Sweeps the shared connection map at a fixed interval, waiting one interval before the first
 * sweep. Each sweep drops stale entries, marks them CLOSED and releases their resources. It then
 * reports how many remain through the optional callback.
 */
package app.ssh.forward

import app.ssh.tunnel.TunnelConnections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class IdleConnectionReaper(
    private val delayMillis: Long,
    private val connections: TunnelConnections,
) {
    suspend fun CoroutineScope.reapLoop() {
        if (!isActive) return
        delay(delayMillis)
        while (true) {
            val now = System.currentTimeMillis()
            val iterator = connections.map.entries.iterator()
            while (iterator.hasNext()) {
                val connection = iterator.next().value
                val stale = when (connection.state) {
                    // A handshake gets 30 s. CLOSED and TIME_WAIT entries go on the next sweep.
                    // Other states go after 300 s without activity or 900 s (15 × 60 000 ms) of
                    // total age.
                    TcpState.SYN_RCVD -> now - connection.createdAt > 30_000L
                    TcpState.CLOSED,
                    TcpState.TIME_WAIT -> true
                    else ->
                        now - connection.lastActivity > 300_000L ||
                                now - connection.createdAt > 15 * 60_000L
                }
                if (stale) {
                    // Removal goes through the iterator so that the ongoing walk over the entries
                    // stays valid.
                    iterator.remove()
                    connection.state = TcpState.CLOSED
                    connection.cleanup()
                }
            }
            // Reported after every sweep, with the count left after removals.
            connections.callback?.invoke(connections.map.size)
            if (!isActive) break
            delay(delayMillis)
        }
    }
}
