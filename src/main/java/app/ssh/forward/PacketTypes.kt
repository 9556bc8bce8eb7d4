package app.ssh.forward

import java.net.InetAddress

/** A parsed IPv4 packet: protocol 6 is TCP and 17 is UDP; payload is what follows the IP header. */
class IpPacket(val protocol: Int, val srcIp: InetAddress, val dstIp: InetAddress, val payload: ByteArray)

/** A parsed UDP datagram. */
class UdpHeader(val srcPort: Int, val dstPort: Int, val payload: ByteArray)

/** A parsed TCP segment; flags holds FIN 0x01, SYN 0x02, RST 0x04, PSH 0x08 and ACK 0x10. */
class TcpHeader(
    val srcPort: Int,
    val dstPort: Int,
    val sequenceNumber: Long,
    val ackNumber: Long,
    val flags: Int,
    val payload: ByteArray
)

/** Identifies one TCP flow of the tunnel: the local app's address and port, and the destination's. */
data class ConnectionKey(val srcIp: InetAddress, val srcPort: Int, val dstIp: InetAddress, val dstPort: Int)

enum class TcpState { CLOSED, LISTEN, SYN_RCVD, ESTABLISHED, FIN_WAIT_1, FIN_WAIT_2, CLOSE_WAIT, LAST_ACK, TIME_WAIT }

/** Most recent DNS answers by lower-case name; the least recently used entry goes past capacity. */
class LruCache(private val capacity: Int, loadFactor: Float, accessOrder: Boolean) :
    LinkedHashMap<String, ByteArray>(capacity, loadFactor, accessOrder) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ByteArray>?): Boolean = size > capacity
}
