/*
 * Answers one DNS query that arrived as a UDP payload. The query is parsed and offered to the
 * resolver's own response builder first, and only when that yields nothing is it sent through the
 * SSH session to the host given as `domain` on port 53. Over the tunnel it uses stream framing: a
 * two-byte length, then the message, with the reply read back the same way. Any failure ends with
 * no reply at all, and a reply that is obtained is handed to `DnsResolver.sendResponse`.
 */
package app.ssh.forward

import java.io.DataInputStream
import java.io.DataOutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xbill.DNS.Message
import app.ssh.session.VpnSession

class DnsQueryJob(
    private val resolver: DnsResolver,
    private val connection: IpPacket,
    private val request: UdpHeader,
    private val domain: String,
) {
    suspend fun execute() {
        try {
            val response = withContext(Dispatchers.IO) {
                try {
                    val dnsQuery = Message(request.payload)
                    val question = dnsQuery.question
                    // A non-null built response leaves the `withContext` block at once, so no
                    // channel is opened for it.
                    DnsResolver.buildDnsResponse(resolver, question, dnsQuery.header.id)?.let { return@withContext it }
                    question?.let { q ->
                        val name = q.name.toString().lowercase(Locale.ROOT)
                        q.type
                        (resolver.cache as LruCache).get(name)
                    }
                    val (directChannel, directInput) = withContext(Dispatchers.IO) {
                        openDirectChannel(resolver.sshManager as VpnSession, domain, 53)
                    }
                    try {
                        val output = DataOutputStream(directChannel.outputStream)
                        val input = DataInputStream(directInput)
                        // Stream framing puts a big-endian two-byte length before the message, so
                        // a 45-byte query goes out as 0x00 0x2D followed by the 45 bytes.
                        output.writeShort(request.payload.size)
                        output.write(request.payload)
                        output.flush()
                        // The reply length is read as unsigned (0 to 65535), and `readFully`
                        // either fills the array or throws, which the catch below turns into no
                        // reply.
                        val response = ByteArray(input.readUnsignedShort())
                        input.readFully(response)
                        response
                    } finally {
                        // Runs whether the exchange succeeded or threw, so each query's channel is
                        // closed.
                        directChannel.disconnect()
                    }
                } catch (_: Exception) {
                    // Parse errors, a failed channel open and short reads all end here, and that
                    // query is simply not answered.
                    null
                }
            }
            if (response != null) {
                DnsResolver.sendResponse(resolver, connection, request, response)
            }
        } catch (_: Exception) {
        }
    }
}
