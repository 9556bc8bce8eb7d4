package app.ssh.forward

import app.ssh.packet.checksum
import java.net.InetAddress
import java.nio.ByteBuffer

/** Builds a TCP segment: a 20-byte header and its options (whole 4-byte words), then the payload. */
class TcpPacketBuilder {
    var srcPort = 0
    var dstPort = 0
    var sequenceNumber = 0L
    var ackNumber = 0L
    var flags = 0
    var windowSize = 65535
    var options = ByteArray(0)
    var payload = ByteArray(0)
    lateinit var srcIp: InetAddress
    lateinit var dstIp: InetAddress

    fun build(): ByteArray {
        val headerLength = 20 + options.size
        val segment = ByteBuffer.allocate(headerLength + payload.size)
            .putShort(srcPort.toShort())
            .putShort(dstPort.toShort())
            .putInt(sequenceNumber.toInt())
            .putInt(ackNumber.toInt())
            .put((headerLength / 4 shl 4).toByte())
            .put(flags.toByte())
            .putShort(windowSize.toShort())
            .putShort(0)
            .putShort(0)
            .put(options)
            .put(payload)
            .array()
        val sum = checksum(srcIp.address, dstIp.address, 6, segment)
        segment[16] = (sum shr 8).toByte()
        segment[17] = sum.toByte()
        return segment
    }
}

/** Builds an IPv4 packet with a 20-byte header around payload. */
class IpPacketBuilder {
    var protocol = 0
    lateinit var srcIp: InetAddress
    lateinit var dstIp: InetAddress
    var ttl = 64
    var identification = 0
    var payload = ByteArray(0)

    fun build(): ByteArray {
        val packet = ByteBuffer.allocate(20 + payload.size)
            .put(0x45.toByte())
            .put(0)
            .putShort((20 + payload.size).toShort())
            .putShort(identification.toShort())
            .putShort(0x4000.toShort()) // don't fragment
            .put(ttl.toByte())
            .put(protocol.toByte())
            .putShort(0)
            .put(srcIp.address)
            .put(dstIp.address)
            .put(payload)
            .array()
        val sum = checksum(packet.copyOfRange(0, 20))
        packet[10] = (sum shr 8).toByte()
        packet[11] = sum.toByte()
        return packet
    }
}
