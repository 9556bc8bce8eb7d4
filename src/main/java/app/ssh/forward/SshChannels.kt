package app.ssh.forward

import app.ssh.session.VpnSession
import com.jcraft.jsch.ChannelDirectTCPIP
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/**
 * Opens a direct-tcpip channel to host:port through the SSH session; blocks until the server answers.
 * The stream of what the channel receives is taken before connect: jsch drops data that arrives before it has one.
 */
fun openDirectChannel(sshManager: VpnSession, host: String, port: Int): Pair<ChannelDirectTCPIP, InputStream> {
    val session = sshManager.session?.takeIf { it.isConnected } ?: throw IOException("SSH session is not connected")
    val channel = session.openChannel("direct-tcpip") as ChannelDirectTCPIP
    channel.setHost(host)
    channel.setPort(port)
    val input = channel.inputStream
    channel.connect(10_000)
    return channel to input
}

/**
 * Relays what the SSH channel receives to the local side of the connection, in segments that fit
 * the tunnel's MTU. When the channel ends, the local side gets a FIN.
 */
suspend fun readLoop(connection: TcpConnection, input: InputStream) {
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
