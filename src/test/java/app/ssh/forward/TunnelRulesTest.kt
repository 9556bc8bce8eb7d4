package app.ssh.forward

import android.net.VpnService
import app.ssh.packet.parseIpPacket
import app.ssh.packet.parseTcpHeader
import app.ssh.session.VpnSession
import app.ssh.tunnel.TunnelConnections
import com.talrerel.testing.AppTest
import com.talrerel.testing.Packets
import java.net.InetAddress
import java.nio.ByteBuffer
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.xbill.DNS.DClass
import org.xbill.DNS.Flags
import org.xbill.DNS.Message
import org.xbill.DNS.Name
import org.xbill.DNS.Record
import org.xbill.DNS.Section
import org.xbill.DNS.Type
import traffic.stats.TrafficStats
import tun.StandInVpnBuilder

@Config(shadows = [StandInVpnBuilder::class])
class TunnelRulesTest : AppTest() {
    private val remote = InetAddress.getByName("203.0.113.9")
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val sent = Collections.synchronizedList(mutableListOf<TcpHeader>())

    private fun session(): VpnSession = startApp().viewModel.vpnSession

    private fun connection(session: VpnSession, state: TcpState) =
        TcpConnection(ConnectionKey(Packets.device, 40000, remote, 80), session, { sent += parseTcpHeader(parseIpPacket(it.size, it).payload) }, scope)
            .also { it.state = state }

    private fun segment(seq: Long, ack: Long, flags: Int, data: ByteArray = ByteArray(0)): Pair<IpPacket, TcpHeader> {
        val bytes = Packets.tcp(remote, 40000, 80, seq, ack, flags, data)
        val ip = parseIpPacket(bytes.size, bytes)
        return ip to parseTcpHeader(ip.payload)
    }

    @Test
    fun tcpConnectionStateRules() = runBlocking {
        val session = session()
        // A FIN on an established connection is acknowledged and answered with our FIN.
        val established = connection(session, TcpState.ESTABLISHED)
        segment(500, 1, 0x11).let { (ip, tcp) -> established.processSegment(ip, tcp) }
        assertEquals(listOf(0x10, 0x11), sent.map { it.flags })
        assertTrue(sent.all { it.ackNumber == 501L })
        assertEquals(TcpState.LAST_ACK, established.state)

        // In FIN_WAIT_2 the peer's FIN is acknowledged and the connection waits.
        sent.clear()
        val finWait = connection(session, TcpState.FIN_WAIT_2)
        segment(700, 1, 0x11).let { (ip, tcp) -> finWait.processSegment(ip, tcp) }
        assertEquals(listOf(0x10), sent.map { it.flags })
        assertEquals(TcpState.TIME_WAIT, finWait.state)

        // A segment for a closed connection is reset, with its acknowledgement as our sequence.
        sent.clear()
        val closed = connection(session, TcpState.CLOSED)
        segment(900, 4242, 0x18, "x".toByteArray()).let { (ip, tcp) -> closed.processSegment(ip, tcp) }
        assertEquals(0x04, sent.single().flags)
        assertEquals(4242L, sent.single().sequenceNumber)

        // RST closes whatever the state.
        sent.clear()
        val reset = connection(session, TcpState.ESTABLISHED)
        segment(1, 1, 0x04).let { (ip, tcp) -> reset.processSegment(ip, tcp) }
        assertEquals(TcpState.CLOSED, reset.state)
        assertTrue(sent.isEmpty())

        // A SYN whose SSH channel cannot open (no session) is refused with RST+ACK.
        val refused = connection(session, TcpState.CLOSED)
        segment(100, 0, 0x02).let { (ip, tcp) -> refused.processSegment(ip, tcp) }
        assertEquals(0x14, sent.single().flags)
        assertEquals(101L, sent.single().ackNumber)
        assertEquals(TcpState.CLOSED, refused.state)
        scope.cancel()
    }

    @Test
    fun theTunnelRefusesMoreThan256Sessions() {
        val session = session()
        val service = Robolectric.setupService(VpnService::class.java)
        val descriptor = service.Builder().establish()!!
        val tunnel = VpnTunnel(descriptor, session, TrafficStats(), scope)
        tunnel.start()
        val peer = StandInVpnBuilder.peer()
        for (port in 1..257) peer.write(ByteBuffer.wrap(Packets.tcp(remote, port, 80, 1, 0, 0x02)))
        var resets = 0
        while (Packets.receive(peer, 2_000) != null) resets++
        assertEquals(256, resets)
        descriptor.close()
        scope.cancel()
    }

    @Test
    fun customHostAnswersKeepTheQueryIdAndOtherQueriesAreLeftToTheServer() {
        val resolver = DnsResolver(session(), {}, scope, "127.0.0.1", mapOf("nas.home" to "10.1.2.3", "v6.home" to "::1"))
        fun question(name: String, type: Int) = Record.newRecord(Name.fromString(name), type, DClass.IN)

        val answer = Message(DnsResolver.buildDnsResponse(resolver, question("NAS.Home.", Type.A), 4711)!!)
        assertEquals(4711, answer.header.id)
        assertTrue(answer.header.getFlag(Flags.QR.toInt()))
        assertEquals("nas.home.", answer.getSection(Section.QUESTION).single().name.toString().lowercase())
        assertEquals("10.1.2.3", answer.getSection(Section.ANSWER).single().rdataToString())

        assertNull(DnsResolver.buildDnsResponse(resolver, question("nas.home.", Type.AAAA), 1))
        assertNull(DnsResolver.buildDnsResponse(resolver, question("other.home.", Type.A), 1))
        assertNull(DnsResolver.buildDnsResponse(resolver, question("v6.home.", Type.A), 1))
        assertNull(DnsResolver.buildDnsResponse(resolver, null, 1))
        val noHosts = DnsResolver(session(), {}, scope, "127.0.0.1", emptyMap())
        assertNull(DnsResolver.buildDnsResponse(noHosts, question("nas.home.", Type.A), 1))
        scope.cancel()
    }

    @Test
    fun theReaperEvictsClosedAndIdleConnectionsAndReportsTheRest() = runBlocking {
        val session = session()
        val closed = connection(session, TcpState.CLOSED)
        val timeWait = connection(session, TcpState.TIME_WAIT)
        val idle = connection(session, TcpState.ESTABLISHED).also { it.lastActivity -= 6 * 60_000L }
        val busy = connection(session, TcpState.ESTABLISHED)
        val remaining = AtomicInteger(-1)
        val holder = object : TunnelConnections {
            override val map = ConcurrentHashMap<ConnectionKey, TcpConnection>()
            override val callback: ((Int) -> Unit)? = { remaining.set(it) }
        }
        listOf(closed, timeWait, idle, busy).forEachIndexed { i, c -> holder.map[ConnectionKey(Packets.device, i, remote, 80)] = c }
        val reaper = scope.launch { with(IdleConnectionReaper(10L, holder)) { reapLoop() } }
        while (remaining.get() == -1) Thread.sleep(5)
        reaper.cancel()
        assertEquals(1, remaining.get())
        assertEquals(listOf(busy), holder.map.values.toList())
        assertEquals(TcpState.CLOSED, idle.state)
        scope.cancel()
    }
}
