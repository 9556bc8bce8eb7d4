package com.talrerel.testing

import app.ssh.forward.IpPacketBuilder
import app.ssh.forward.TcpPacketBuilder
import app.ssh.packet.DnsPacketBuilder
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.channels.DatagramChannel

/** IPv4 packets as a device would put them on the tun interface, and the reading side of it. */
object Packets {
    /**
     * Source address of every packet built here; checksumsHold does not use it and reads the
     * addresses from bytes 12 to 20 instead.
     */
    val device: InetAddress = InetAddress.getByName("10.8.0.2")

    fun tcp(dst: InetAddress, srcPort: Int, dstPort: Int, seq: Long, ack: Long, flags: Int, data: ByteArray = ByteArray(0)): ByteArray {
        val segment = TcpPacketBuilder().apply {
            this.srcPort = srcPort
            this.dstPort = dstPort
            sequenceNumber = seq
            ackNumber = ack
            this.flags = flags
            payload = data
            srcIp = device
            dstIp = dst
        }.build()
        // 6 and 17 are the IANA protocol numbers for TCP and UDP.
        return ip(6, dst, segment)
    }

    fun udp(dst: InetAddress, srcPort: Int, dstPort: Int, data: ByteArray): ByteArray {
        val datagram = DnsPacketBuilder().apply {
            this.srcPort = srcPort
            this.dstPort = dstPort
            srcIp = device
            dstIp = dst
            payload = data
        }.build()
        return ip(17, dst, datagram)
    }

    private fun ip(protocol: Int, dst: InetAddress, payload: ByteArray) = IpPacketBuilder().apply {
        this.protocol = protocol
        srcIp = device
        dstIp = dst
        this.payload = payload
    }.build()

    /** The one's-complement sum RFC 1071 checks: 0xFFFF over data that carries a right checksum. */
    fun onesComplementSum(vararg parts: ByteArray): Int {
        // The parts are joined before summing, so an odd-length part would shift the next part's
        // bytes into the other half of each word; the 12-byte pseudo-header keeps the segment
        // aligned.
        val data = parts.fold(ByteArray(0)) { all, part -> all + part }
        var sum = 0L
        // Sums big-endian 16-bit words. An odd last byte is padded with a zero low byte, so [0x12,
        // 0x34, 0x56] gives 0x1234 + 0x5600 = 0x6834.
        for (i in data.indices step 2) {
            val high = data[i].toInt() and 0xFF
            val low = if (i + 1 < data.size) data[i + 1].toInt() and 0xFF else 0
            sum += (high shl 8) or low
        }
        // Folds carries back in: 0x1FFFE becomes 0xFFFE + 0x1 = 0xFFFF.
        while (sum > 0xFFFF) sum = (sum and 0xFFFF) + (sum shr 16)
        return sum.toInt()
    }

    /** Checks the IPv4 header checksum and the TCP or UDP checksum of a whole packet. */
    fun checksumsHold(packet: ByteArray): Boolean {
        // IHL is the low nibble of byte 0, counted in 32-bit words, so 0x45 gives 20 bytes and
        // headers with options are also handled.
        val headerLength = (packet[0].toInt() and 0x0F) * 4
        val segment = packet.copyOfRange(headerLength, packet.size)
        // Pseudo-header: source and destination addresses, a zero byte, the protocol byte and the
        // 16-bit length of everything after the IP header.
        val pseudo = packet.copyOfRange(12, 20) + byteArrayOf(0, packet[9], (segment.size shr 8).toByte(), segment.size.toByte())
        return onesComplementSum(packet.copyOfRange(0, headerLength)) == 0xFFFF && onesComplementSum(pseudo, segment) == 0xFFFF
    }

    /**
     * Polls instead of blocking so the timeout holds. It leaves the channel non-blocking, skips
     * empty datagrams, and returns a copy of the first nonempty one, or null after about
     * timeoutMillis.
     */
    fun receive(channel: DatagramChannel, timeoutMillis: Long = 10_000): ByteArray? {
        channel.configureBlocking(false)
        val buffer = ByteBuffer.allocate(65535)
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            buffer.clear()
            val n = channel.read(buffer)
            if (n > 0) return buffer.array().copyOf(n)
            Thread.sleep(5)
        }
        return null
    }
}
