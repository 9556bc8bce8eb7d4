/*
 * Builds local DNS answers from a host-name table and sends them back into the tunnel as IP/UDP
 * packets. The two constructors fill the same six untyped fields with unrelated content. One
 * stores integer id arrays. The other stores the session, a reply callback, a coroutine scope, a
 * default server, the host table and an LRU cache. The companion functions cast the fields back to
 * the types the second constructor stored. buildDnsResponse makes the DNS wire bytes for a
 * matching A question, sendResponse wraps those bytes and passes the packet to the stored
 * callback, and containsId tests membership in an id array.
 */
package app.ssh.forward

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import app.ssh.packet.DnsPacketBuilder
import app.ssh.session.VpnSession
import kotlinx.coroutines.CoroutineScope
import org.xbill.DNS.ARecord
import org.xbill.DNS.Flags
import org.xbill.DNS.Header
import org.xbill.DNS.Message
import org.xbill.DNS.Record
import org.xbill.DNS.Section
import org.xbill.DNS.Type
import java.io.Serializable
import java.net.Inet4Address
import java.net.InetAddress

// Holds either the drawable tint id tables (no-arg constructor) or the DNS resolver state.
class DnsResolver {
    /**
     * The fields are typed Any (defaultDnsServer as Serializable) so both constructors can fill
     * them. Casting them to resolver types only matches instances built with the five-argument
     * constructor.
     */
    val sshManager: Any
    val responder: Any
    val scope: Any
    val defaultDnsServer: Serializable
    val customHosts: Any
    val cache: Any

    constructor() {
        this.sshManager = intArrayOf(2131165300, 2131165298, 2131165224)
        this.responder = intArrayOf(2131165248, 2131165283, 2131165255, 2131165250, 2131165251, 2131165254, 2131165253)
        this.scope = intArrayOf(2131165297, 2131165299, 2131165241, 2131165293, 2131165294, 2131165295, 2131165296)
        this.defaultDnsServer = intArrayOf(2131165273, 2131165239, 2131165272)
        this.customHosts = intArrayOf(2131165291, 2131165301)
        this.cache = intArrayOf(2131165227, 2131165233, 2131165228, 2131165234)
    }

    constructor(
        sshManager: VpnSession,
        responder: (ByteArray) -> Unit,
        scope: CoroutineScope,
        defaultDnsServer: String,
        customHosts: Map<String, String>
    ) {
        this.sshManager = sshManager
        this.responder = responder
        this.scope = scope
        this.defaultDnsServer = defaultDnsServer
        this.customHosts = customHosts
        this.cache = LruCache(128, 0.75f, true)
    }

    companion object {
        /**
         * Returns null in these cases: the record is null, the host table is empty, the question
         * is not type A, the name is not in the table, or the mapped value does not give an IPv4
         * address. Any exception also returns null, so callers can read null as "not answered
         * locally".
         */
        fun buildDnsResponse(resolver: DnsResolver, record: Record?, id: Int): ByteArray? {
            if (record == null) return null

            @Suppress("UNCHECKED_CAST")
            val hosts = resolver.customHosts as Map<String, String>
            if (hosts.isEmpty() || record.type != Type.A) return null

            // Normalizes the query name before lookup, so "Example.COM." becomes "example.com".
            // Table keys must be lowercase and have no trailing dot to match.
            val cname = record.name.toString().lowercase().trimEnd('.')
            val ip = hosts.get(cname) ?: return null

            try {
                // A literal IP parses directly, while a host-name value may cause a real lookup.
                // An IPv6 result leaves the list empty, so the function returns null.
                val resolved = InetAddress.getByName(ip)
                val ips: List<InetAddress> = if (resolved is Inet4Address) listOf(resolved) else emptyList()

                if (ips.isEmpty()) return null

                val response = Message()

                // Reusing the query's transaction id lets the client match this reply to its
                // request. The QR flag marks the message as a response.
                response.header = Header(id)

                response.header.setFlag(Flags.QR.toInt())

                // The question is echoed back, as DNS responses repeat it.
                response.addRecord(record, Section.QUESTION)

                for (addr in ips) {
                    // Each answer copies the question's name and class and has a TTL of 60
                    // seconds.
                    response.addRecord(
                        ARecord(record.name, record.dClass, 60, addr as Inet4Address),
                        Section.ANSWER
                    )
                }

                return response.toWire()
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Swaps ports and addresses so the reply travels from the queried server back to the
         * client. It builds the UDP payload first and then wraps it in an IP packet with protocol
         * 17 (UDP) and TTL 64. Any exception is swallowed, which means no reply is sent.
         */
        fun sendResponse(
            resolver: DnsResolver,
            originalPacket: IpPacket,
            originalUdp: UdpHeader,
            dnsResponse: ByteArray
        ) {
            try {
                val udpPayload =
                    DnsPacketBuilder().apply {
                        srcPort = originalUdp.dstPort
                        dstPort = originalUdp.srcPort
                        srcIp = originalPacket.dstIp
                        dstIp = originalPacket.srcIp
                        payload = dnsResponse
                    }.build()

                val responsePacket =
                    IpPacketBuilder().apply {
                        protocol = 17
                        srcIp = originalPacket.dstIp
                        dstIp = originalPacket.srcIp
                        ttl = 64
                        // Keeps only the low 16 bits of the clock, the width of the IPv4
                        // identification field, so the values repeat every 65536 ms.
                        identification =
                            (System.currentTimeMillis() and 0xFFFF).toInt()
                        payload = udpPayload
                    }.build()

                @Suppress("UNCHECKED_CAST")
                (resolver.responder as (ByteArray) -> Unit)(responsePacket)
            } catch (e: Exception) {
            }
        }

        /**
         * A linear scan that returns false for an empty array.
         */
        fun containsId(ids: IntArray, id: Int): Boolean {
            for (candidate in ids) {
                if (candidate == id) {
                    return true
                }
            }
            return false
        }
    }
}
