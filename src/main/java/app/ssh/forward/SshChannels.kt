package app.ssh.forward

import app.ssh.session.VpnSession
import com.jcraft.jsch.ChannelDirectTCPIP
import java.io.IOException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/** Opens a direct-tcpip channel to host:port through the SSH session; blocks until the server answers. */
fun openDirectChannel(sshManager: VpnSession, host: String, port: Int): ChannelDirectTCPIP {
    val session = sshManager.session?.takeIf { it.isConnected } ?: throw IOException("SSH session is not connected")
    val channel = session.openChannel("direct-tcpip") as ChannelDirectTCPIP
    channel.setHost(host)
    channel.setPort(port)
    channel.connect(10_000)
    return channel
}

/**
 * Relays what the SSH channel receives to the local side of the connection, in segments that fit
 * the tunnel's MTU. When the channel ends, the local side gets a FIN.
 */
suspend fun readLoop(connection: TcpConnection) {
    val input = connection.channel?.inputStream ?: return
    val buffer = ByteArray(1400)
    try {
        while (currentCoroutineContext().isActive) {
            val n = input.read(buffer)
            if (n < 0) break
            if (n > 0) connection.sendOrBuffer(buffer.copyOf(n))
        }
    } catch (_: IOException) {
    }
    connection.remoteClosed()
}
