package app.ssh.cache

import app.ssh.forward.ConnectionKey
import app.ssh.forward.TcpConnection
import app.ssh.tunnel.TunnelConnections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** The tunnel's TCP connections by flow; job is the reaper that expires idle and closed ones. */
class ExpiringMap : TunnelConnections {
    lateinit var scope: CoroutineScope
    override var callback: ((Int) -> Unit)? = null
    override var map: ConcurrentHashMap<ConnectionKey, TcpConnection> = ConcurrentHashMap()
    var job: Job? = null
}
