/*
 * Runs the app end to end under Robolectric against a local SSH server. The test saves a profile,
 * connects, and starts the VPN service from the intent the connect click recorded. It then writes
 * raw IPv4 packets into the tunnel through StandInVpnBuilder.peer() and reads the packets that
 * come back. The sections check, in order, a TCP handshake with echo and close, a FIN that carries
 * queued data, a DNS name answered from the custom hosts, a DNS name forwarded over SSH, the
 * traffic counters, and the disconnect. All sections share one running session, so they must stay
 * in this order.
 */
package app.ssh.forward

import android.app.NotificationManager
import android.content.Context
import android.view.View
import app.ssh.packet.parseIpPacket
import app.ssh.packet.parseTcpHeader
import app.ssh.packet.parseUdpHeader
import com.talrerel.R
import com.talrerel.Socks5Application
import com.talrerel.data.model.ConnectionProfile
import com.talrerel.testing.AppTest
import com.talrerel.testing.Packets
import com.talrerel.testing.TestSshServer
import com.talrerel.vpn.Socks5VpnService
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.xbill.DNS.ARecord
import org.xbill.DNS.DClass
import org.xbill.DNS.Flags
import org.xbill.DNS.Message
import org.xbill.DNS.Name
import org.xbill.DNS.Record
import org.xbill.DNS.Section
import org.xbill.DNS.Type
import tun.StandInVpnBuilder

/**
 * Installs StandInVpnBuilder as a shadow, so the service's tunnel is reachable from the test
 * through StandInVpnBuilder.peer().
 */
@Config(shadows = [StandInVpnBuilder::class])
class VpnTest : AppTest() {
    /**
     * Destination of every TCP packet the test sends; the echo and sink servers are reached at
     * this address once the packets travel through SSH.
     */
    private val loopback = InetAddress.getByName("127.0.0.1")

    /**
     * Writes one whole IP packet into the tunnel's other end, as if an app on the device had sent
     * it.
     */
    private fun send(packet: ByteArray) {
        StandInVpnBuilder.peer().write(ByteBuffer.wrap(packet))
    }

    /**
     * Reads the next packet the tunnel emits and fails if none arrives. It checks the checksums
     * and that the packet is addressed back to Packets.device, then returns the parsed TCP header
     * for flag and sequence checks.
     */
    private fun receiveTcp(): TcpHeader {
        // A null from Packets.receive means nothing came out of the tunnel, which becomes a test
        // failure rather than a null header.
        val packet = Packets.receive(StandInVpnBuilder.peer()) ?: throw AssertionError("no packet from the tunnel")
        assertTrue(Packets.checksumsHold(packet))
        val ip = parseIpPacket(packet.size, packet)
        assertEquals(Packets.device, ip.dstIp)
        return parseTcpHeader(ip.payload)
    }

    @Test
    fun connectStartsTheVpnWhichCarriesTcpAndDnsThroughSshAndAnswersCustomHosts() {
        TestSshServer().use { ssh ->
            val echo = TestSshServer.startEchoServer()
            val activity = startApp()
            val viewModel = activity.viewModel
            // These preferences must be written before the click, because the connect intent and
            // the SOCKS listener read them; a free port keeps the listener from clashing with
            // other sockets.
            viewModel.preferences.sharedPreferences.edit()
                .putString("dns_server", "127.0.0.1")
                .putInt("local_socks_port", TestSshServer.freePort())
                .putString("custom_hosts", JSONObject().put("printer.lan", "192.168.1.50").toString())
                .apply()
            val id = runBlocking {
                viewModel.saveProfile(ConnectionProfile(name = "vpn", host = "127.0.0.1", port = ssh.port(), username = TestSshServer.USER))
            }
            viewModel.preferences.savePassword(TestSshServer.PASSWORD, id)
            waitFor("the profile") { viewModel.profiles.value.size == 1 }
            activity.requireViewById<View>(R.id.connectButton).performClick()
            // vpnSession is set on the application only once the SSH login succeeds, so this waits
            // for a real connection.
            waitFor("the connection") { (activity.application as Socks5Application).vpnSession != null }
            idle()

            // Robolectric records started services instead of running them, so the test takes the
            // recorded connect intent and starts the service itself.
            val connect = shadowOf(activity.application).nextStartedService
            // The custom hosts travel to the service as a JSON string extra, unchanged from the
            // preference.
            assertEquals("{\"printer.lan\":\"192.168.1.50\"}", connect.getStringExtra("custom_hosts"))
            // startCommand with flags 0 and start id 1 delivers the connect intent; the tunnel
            // peer exists only after this call.
            val service = Robolectric.buildService(Socks5VpnService::class.java, connect).create().startCommand(0, 1)
            assertNotNull(StandInVpnBuilder.peer())

            // TCP: handshake, data echoed back through SSH, close.
            send(Packets.tcp(loopback, 40000, echo.localPort, 1000, 0, 0x02))
            // The SYN has sequence 1000 and takes one sequence number, so the SYN-ACK (flags 0x12)
            // must acknowledge 1001.
            val synAck = receiveTcp()
            assertEquals(0x12, synAck.flags)
            assertEquals(1001L, synAck.ackNumber)
            // The server's SYN also takes one number, so the first byte the server sends sits at
            // its ISN plus 1.
            var serverSeq = synAck.sequenceNumber + 1
            send(Packets.tcp(loopback, 40000, echo.localPort, 1001, serverSeq, 0x10))
            send(Packets.tcp(loopback, 40000, echo.localPort, 1001, serverSeq, 0x18, "ping".toByteArray()))
            // The 4 bytes of "ping" at 1001 move the expected sequence to 1005, which the pure ACK
            // (0x10) reports.
            val ack = receiveTcp()
            assertEquals(0x10, ack.flags)
            assertEquals(1005L, ack.ackNumber)
            val data = receiveTcp()
            assertEquals(0x18, data.flags)
            // The echoed data must start right after the SYN-ACK, at serverSeq.
            assertEquals(serverSeq, data.sequenceNumber)
            assertArrayEquals("ping".toByteArray(), data.payload)
            // Advances past the 4 echoed bytes so that the client's FIN acknowledges them.
            serverSeq += 4
            // A FIN+ACK at 1005 makes the tunnel ACK it, then send its own FIN acknowledging 1006,
            // since the FIN takes one number.
            send(Packets.tcp(loopback, 40000, echo.localPort, 1005, serverSeq, 0x11))
            assertEquals(0x10, receiveTcp().flags)
            val fin = receiveTcp()
            assertEquals(0x11, fin.flags)
            assertEquals(1006L, fin.ackNumber)

            // Data still queued when the FIN comes, and data riding on it, reach the target before the channel
            // closes; the FIN's ACK counts its data.
            val sink = ServerSocket(0, 5, loopback)
            // Reads everything until the tunnel side closes, so the string holds exactly what
            // arrived before the channel shut.
            val received = CompletableFuture.supplyAsync { sink.accept().use { String(it.getInputStream().readBytes()) } }
            send(Packets.tcp(loopback, 40001, sink.localPort, 2000, 0, 0x02))
            val sinkSeq = receiveTcp().sequenceNumber + 1
            send(Packets.tcp(loopback, 40001, sink.localPort, 2001, sinkSeq, 0x10))
            // 60000 bytes fit in one IPv4 packet under the 16-bit total length, and move the
            // sequence from 2001 to 62001.
            val block = ByteArray(60000) { 'x'.code.toByte() }
            send(Packets.tcp(loopback, 40001, sink.localPort, 2001, sinkSeq, 0x18, block))
            // Flags 0x19 are FIN, PSH and ACK with 3 bytes of data at 62001, so the data ends at
            // 62004 and the FIN at 62005.
            send(Packets.tcp(loopback, 40001, sink.localPort, 62001, sinkSeq, 0x19, "bye".toByteArray()))
            // Reads the next four tunnel packets and expects their ack numbers in this order:
            // 62001 after the block, 62004 after "bye", then 62005 twice, past the FIN.
            assertEquals(listOf(62001L, 62004L, 62005L, 62005L), List(4) { receiveTcp().ackNumber })
            // The block and "bye" must arrive complete and in order before the sink sees the
            // stream close.
            assertEquals(String(block) + "bye", received.get(10, TimeUnit.SECONDS))
            sink.close()

            // DNS: a custom host is answered locally, with the query's id.
            val query = Message.newQuery(Record.newRecord(Name.fromString("Printer.LAN."), Type.A, DClass.IN))
            // The mixed-case name in the query must still match the lowercase custom host.
            send(Packets.udp(loopback, 5353, 53, query.toWire()))
            val reply = Packets.receive(StandInVpnBuilder.peer()) ?: throw AssertionError("no DNS answer")
            assertTrue(Packets.checksumsHold(reply))
            val udp = parseUdpHeader(parseIpPacket(reply.size, reply).payload)
            // The reply swaps the query's ports, so it appears to come from port 53 back to 5353.
            assertEquals(53, udp.srcPort)
            assertEquals(5353, udp.dstPort)
            val answer = Message(udp.payload)
            assertEquals(query.header.id, answer.header.id)
            // QR set marks the message as a response, not an echoed query.
            assertTrue(answer.header.getFlag(Flags.QR.toInt()))
            assertEquals("192.168.1.50", (answer.getSection(Section.ANSWER).single() as ARecord).address.hostAddress)

            // Other names go over TCP through SSH to the server the query was sent to.
            val upstream = ServerSocket(53, 5, InetAddress.getByName("127.0.0.2"))
            // Serves a single DNS-over-TCP exchange. Each message is framed by a 2-byte big-endian
            // length, read with readUnsignedShort and written back with writeShort.
            Thread {
                upstream.accept().use { client ->
                    val input = DataInputStream(client.getInputStream())
                    val request = Message(ByteArray(input.readUnsignedShort()).also { input.readFully(it) })
                    val response = Message(request.header.id).apply {
                        header.setFlag(Flags.QR.toInt())
                        addRecord(request.question, Section.QUESTION)
                        addRecord(ARecord(request.question.name, DClass.IN, 60, InetAddress.getByName("10.9.8.7")), Section.ANSWER)
                    }.toWire()
                    DataOutputStream(client.getOutputStream()).apply { writeShort(response.size); write(response) }
                }
            }.start()
            val remoteQuery = Message.newQuery(Record.newRecord(Name.fromString("service.test."), Type.A, DClass.IN))
            // The query is addressed to the second loopback server, so it only gets an answer if
            // the tunnel forwards it there over TCP through SSH.
            send(Packets.udp(InetAddress.getByName("127.0.0.2"), 5354, 53, remoteQuery.toWire()))
            val remoteReply = Packets.receive(StandInVpnBuilder.peer()) ?: throw AssertionError("no DNS answer over SSH")
            val remoteAnswer = Message(parseUdpHeader(parseIpPacket(remoteReply.size, remoteReply).payload).payload)
            assertEquals(remoteQuery.header.id, remoteAnswer.header.id)
            assertEquals("10.9.8.7", (remoteAnswer.getSection(Section.ANSWER).single() as ARecord).address.hostAddress)
            upstream.close()

            // Traffic reaches the notification and the status screen.
            val traffic = (activity.application as Socks5Application).trafficStats.stateFlow.value
            // Both directions must have counted bytes and at least 5 packets each, from the TCP
            // and DNS traffic above.
            assertTrue(traffic.bytesUp > 0 && traffic.bytesDown > 0 && traffic.packetsUp >= 5 && traffic.packetsDown >= 5)
            val notifications = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The notification is updated asynchronously, so the test polls until its text
            // contains the character it looks for.
            waitFor("the notification") { shadowOf(notifications).allNotifications.any { it.extras.getString("android.text")?.contains("\u2193") == true } }
            waitFor("the counters on screen") {
                activity.requireViewById<android.widget.TextView>(R.id.trafficUpText).text.toString() != "0 B"
            }

            // DISCONNECT stops the service and removes the notification.
            activity.requireViewById<View>(R.id.connectButton).performClick()
            // The second click tears down the session and records a disconnect intent for the
            // service.
            waitFor("the disconnect") { (activity.application as Socks5Application).vpnSession == null }
            // Delivers that intent with start id 2, after which the service must stop itself and
            // leave the foreground.
            service.withIntent(shadowOf(activity.application).nextStartedService).startCommand(0, 2)
            assertTrue(shadowOf(service.get()).isStoppedBySelf)
            assertTrue(shadowOf(service.get()).isForegroundStopped)
            echo.close()
        }
    }
}
