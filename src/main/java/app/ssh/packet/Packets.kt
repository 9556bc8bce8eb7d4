package app.ssh.packet

import app.ssh.forward.IpPacket
import app.ssh.forward.TcpHeader
import app.ssh.forward.UdpHeader
import java.net.InetAddress
import java.nio.ByteBuffer

/** Parses the first length bytes of buffer as an IPv4 packet; anything else throws. */
fun parseIpPacket(length: Int, buffer: ByteArray): IpPacket {
    require(length >= 20 && buffer[0].toInt() shr 4 == 4) { "Not an IPv4 packet" }
    val headerLength = (buffer[0].toInt() and 0x0F) * 4
    val totalLength = ((buffer[2].toInt() and 0xFF) shl 8) or (buffer[3].toInt() and 0xFF)
    require(headerLength >= 20 && totalLength in headerLength..length) { "Bad IPv4 lengths" }
    return IpPacket(
        protocol = buffer[9].toInt() and 0xFF,
        srcIp = InetAddress.getByAddress(buffer.copyOfRange(12, 16)),
        dstIp = InetAddress.getByAddress(buffer.copyOfRange(16, 20)),
        payload = buffer.copyOfRange(headerLength, totalLength)
    )
}

fun parseTcpHeader(segment: ByteArray): TcpHeader {
    require(segment.size >= 20) { "TCP segment too short" }
    val data = ByteBuffer.wrap(segment)
    val headerLength = ((segment[12].toInt() and 0xFF) shr 4) * 4
    require(headerLength in 20..segment.size) { "Bad TCP header length" }
    return TcpHeader(
        srcPort = data.getShort(0).toInt() and 0xFFFF,
        dstPort = data.getShort(2).toInt() and 0xFFFF,
        sequenceNumber = data.getInt(4).toLong() and 0xFFFFFFFFL,
        ackNumber = data.getInt(8).toLong() and 0xFFFFFFFFL,
        flags = segment[13].toInt() and 0x3F,
        payload = segment.copyOfRange(headerLength, segment.size)
    )
}

fun parseUdpHeader(datagram: ByteArray): UdpHeader {
    require(datagram.size >= 8) { "UDP datagram too short" }
    val data = ByteBuffer.wrap(datagram)
    val length = data.getShort(4).toInt() and 0xFFFF
    require(length in 8..datagram.size) { "Bad UDP length" }
    return UdpHeader(
        srcPort = data.getShort(0).toInt() and 0xFFFF,
        dstPort = data.getShort(2).toInt() and 0xFFFF,
        payload = datagram.copyOfRange(8, length)
    )
}

/** Builds a UDP datagram (header, checksum and payload) for the tunnel's DNS replies. */
class DnsPacketBuilder {
    var srcPort = 0
    var dstPort = 0
    lateinit var srcIp: InetAddress
    lateinit var dstIp: InetAddress
    var payload = ByteArray(0)

    fun build(): ByteArray {
        val datagram = ByteBuffer.allocate(8 + payload.size)
            .putShort(srcPort.toShort())
            .putShort(dstPort.toShort())
            .putShort((8 + payload.size).toShort())
            .putShort(0)
            .put(payload)
            .array()
        // In UDP a computed 0 is sent as 0xFFFF, since 0 means "no checksum".
        val sum = checksum(srcIp.address, dstIp.address, 17, datagram).let { if (it == 0) 0xFFFF else it }
        datagram[6] = (sum shr 8).toByte()
        datagram[7] = sum.toByte()
        return datagram
    }
}

/** The Internet checksum (RFC 1071) of data. */
fun checksum(data: ByteArray): Int {
    var sum = 0L
    var i = 0
    while (i + 1 < data.size) {
        sum += ((data[i].toInt() and 0xFF) shl 8) or (data[i + 1].toInt() and 0xFF)
        i += 2
    }
    if (i < data.size) sum += (data[i].toInt() and 0xFF) shl 8
    while (sum shr 16 != 0L) sum = (sum and 0xFFFF) + (sum shr 16)
    return sum.inv().toInt() and 0xFFFF
}

/** The TCP or UDP checksum: over the IPv4 pseudo-header and the segment. */
fun checksum(srcIp: ByteArray, dstIp: ByteArray, protocol: Int, segment: ByteArray): Int {
    val pseudo = ByteBuffer.allocate(12 + segment.size)
        .put(srcIp)
        .put(dstIp)
        .put(0)
        .put(protocol.toByte())
        .putShort(segment.size.toShort())
        .put(segment)
        .array()
    return checksum(pseudo)
}
