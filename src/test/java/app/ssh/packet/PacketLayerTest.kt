/*
 * Checks the packet parsers against packets built by Packets. The first test shows that built TCP
 * and UDP packets pass checksum checks and parse back field by field. The second test shows that a
 * wrong version, a wrong length, or a short header each raise IllegalArgumentException.
 */
package app.ssh.packet

import com.talrerel.testing.Packets
import java.net.InetAddress
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class PacketLayerTest {
    private val server = InetAddress.getByName("93.184.216.34")

    @Test
    fun builtTcpAndUdpPacketsCarryValidChecksumsAndParseBack() {
        // A sequence number near the 32-bit top checks that it comes back unsigned as a Long; the
        // 3-byte payload gives an odd length for the checksum.
        val tcp = Packets.tcp(server, 40001, 443, 0xFFFFFFF0L, 77L, 0x18, "odd".toByteArray())
        assertTrue(Packets.checksumsHold(tcp))
        // Five trailing bytes lie beyond the given length, and the parsed payload still equals
        // "odd", so the parser stops at the stated length.
        val ip = parseIpPacket(tcp.size, tcp + ByteArray(5))
        assertEquals(6, ip.protocol)
        assertEquals(Packets.device, ip.srcIp)
        assertEquals(server, ip.dstIp)
        val segment = parseTcpHeader(ip.payload)
        assertEquals(40001, segment.srcPort)
        assertEquals(443, segment.dstPort)
        assertEquals(0xFFFFFFF0L, segment.sequenceNumber)
        assertEquals(77L, segment.ackNumber)
        assertEquals(0x18, segment.flags)
        assertArrayEquals("odd".toByteArray(), segment.payload)

        // A 29-byte payload again tests an odd-length checksum, here for UDP.
        val udp = Packets.udp(server, 5353, 53, ByteArray(29) { it.toByte() })
        assertTrue(Packets.checksumsHold(udp))
        val datagram = parseUdpHeader(parseIpPacket(udp.size, udp).payload)
        assertEquals(5353, datagram.srcPort)
        assertEquals(53, datagram.dstPort)
        assertEquals(29, datagram.payload.size)
    }

    @Test
    fun malformedPacketsAreRejected() {
        val tcp = Packets.tcp(server, 1, 2, 0, 0, 0x02)
        // Setting the version nibble to 6 must be refused, since only IPv4 is parsed.
        val ipv6 = tcp.copyOf().also { it[0] = 0x65 }
        assertThrows(IllegalArgumentException::class.java) { parseIpPacket(ipv6.size, ipv6) }
        // A length one short of the packet, and 19 bytes, below the 20-byte IPv4 minimum, are both
        // refused.
        assertThrows(IllegalArgumentException::class.java) { parseIpPacket(tcp.size - 1, tcp) }
        assertThrows(IllegalArgumentException::class.java) { parseIpPacket(19, tcp) }
        assertThrows(IllegalArgumentException::class.java) { parseTcpHeader(ByteArray(19)) }
        // A data offset of 15 words claims a 60-byte header in 20 bytes.
        assertThrows(IllegalArgumentException::class.java) { parseTcpHeader(ByteArray(20).also { it[12] = 0xF0.toByte() }) }
        // The UDP length field says 20, but only the 8-byte header is present.
        assertThrows(IllegalArgumentException::class.java) { parseUdpHeader(byteArrayOf(0, 53, 0, 53, 0, 20, 0, 0)) }
    }
}
