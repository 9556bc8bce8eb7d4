package app.ssh.tunnel

import app.ssh.forward.ConnectionKey
import app.ssh.forward.TcpConnection

/** The tunnel's open TCP connections, and whom to tell how many remain. */
interface TunnelConnections {
    val map: MutableMap<ConnectionKey, TcpConnection>
    val callback: ((Int) -> Unit)?
}
