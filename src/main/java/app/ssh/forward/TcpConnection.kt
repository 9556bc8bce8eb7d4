/*
 * Runs the local end of one TCP flow taken from an IP packet stream and relays its bytes over an
 * SSH direct-tcpip channel. `processSegment` is the entry point for each incoming segment. A bare
 * SYN opens the channel and answers SYN-ACK, the peer's ACK moves the state to ESTABLISHED, and
 * data segments are acknowledged and queued for a coroutine that writes them to the channel.
 * Outgoing data enters through `sendOrBuffer`, which holds it until the handshake completes. The
 * state, sequence and acknowledgement numbers are shared by all of these paths, and every built
 * segment travels from the key's destination back to its source.
 */
package app.ssh.forward

import app.ssh.session.VpnSession
import com.jcraft.jsch.ChannelDirectTCPIP
import java.io.IOException
import java.net.Inet4Address
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TcpConnection(
    val key: ConnectionKey,
    val sshManager: VpnSession,
    val packetSink: (ByteArray) -> Unit,
    val scope: CoroutineScope
) {
    /**
     * Next sequence number this side sends. It is reset in `openConnection`, and every advance is
     * masked to 32 bits.
     */
    private var sequenceNumber: Long = 50000L
    /**
     * Next sequence number expected from the peer, sent as the acknowledgement in every segment.
     */
    private var ackNumber: Long = 0L
    var channel: ChannelDirectTCPIP? = null
    private var readJob: Job? = null
    private var writeJob: Job? = null
    /**
     * Volatile so that a change is visible to other threads, such as the sweep that reads `state`.
     */
    @Volatile  var state: TcpState = TcpState.CLOSED

    /**
     * Unbounded, so `trySend` fails only after the channel is closed by `cleanup` or by the peer's
     * FIN.
     */
    private val buffer = Channel<ByteArray>(Channel.UNLIMITED)
    /**
     * Data produced before the handshake completes. It is flushed in order when the peer's ACK
     * arrives in SYN_RCVD.
     */
    private val pendingPackets = ArrayDeque<ByteArray>()

    @Volatile
    var lastActivity: Long = System.currentTimeMillis()
    val createdAt: Long = System.currentTimeMillis()

    fun sendOrBuffer(payload: ByteArray) {
        if (state == TcpState.ESTABLISHED || state == TcpState.FIN_WAIT_1 || state == TcpState.FIN_WAIT_2) {
            sendPayload(payload)
        } else {
            pendingPackets.add(payload)
        }
    }

    /**
     * Builds a reply to `packet` with its addresses and the key's ports swapped. Flag values used
     * here are 0x10 ACK, 0x11 FIN+ACK, 0x12 SYN+ACK, 0x04 RST and 0x14 RST+ACK.
     */
    private fun sendSegment(
        packet: IpPacket,
        flags: Int,
        seq: Long,
        ack: Long
    ) {
        val tcp = TcpPacketBuilder().apply {
            srcPort = key.dstPort
            dstPort = key.srcPort
            sequenceNumber = seq
            ackNumber = ack
            this.flags = flags
            windowSize = 65535
            options = ByteArray(0)
            srcIp = packet.dstIp
            dstIp = packet.srcIp
        }.build()

        val ip = IpPacketBuilder().apply {
            protocol = 6
            srcIp = packet.dstIp
            dstIp = packet.srcIp
            ttl = 64
            identification = (System.currentTimeMillis() and 0xFFFF).toInt()
            payload = tcp
        }.build()

        packetSink(ip)
    }

    /**
     * Can run more than once: the jobs are cancelled again, the closed buffer stays closed, and
     * `channel` is already null.
     */
    fun cleanup() {
        readJob?.cancel()
        writeJob?.cancel()
        buffer.close()
        try {
            channel?.disconnect()
        } catch (_: Exception) {}
        channel = null
    }

    /** The SSH channel ended: the local side gets our FIN and then only has to close its own half. */
    fun remoteClosed() {
        if (state != TcpState.ESTABLISHED) return
        // The packet runs from source to destination, so `sendSegment` reverses it and the FIN
        // goes from the destination back to the source. The FIN takes one sequence number.
        sendSegment(IpPacket(6, key.srcIp, key.dstIp, ByteArray(0)), 0x11, sequenceNumber, ackNumber)
        sequenceNumber = (sequenceNumber + 1) and 0xFFFFFFFFL
        state = TcpState.FIN_WAIT_2
    }

    /**
     * Sends one PSH+ACK segment carrying `payload` at the current sequence and acknowledgement
     * numbers.
     */
    private fun sendPayload(payload: ByteArray) {
        lastActivity = System.currentTimeMillis()
        val tcp = TcpPacketBuilder().apply {
            srcPort = key.dstPort
            dstPort = key.srcPort
            sequenceNumber = this@TcpConnection.sequenceNumber
            ackNumber = this@TcpConnection.ackNumber
            flags  =0x18  // PSH + ACK
            windowSize = 65535
            this.payload = payload
            srcIp = key.dstIp
            dstIp = key.srcIp
        }.build()

        val ip = IpPacketBuilder().apply {
            protocol = 6
            srcIp = key.dstIp
            dstIp = key.srcIp
            ttl = 64
            identification = (System.currentTimeMillis() and 0xFFFF).toInt()
            this.payload = tcp
        }.build()

        packetSink(ip)
        // Wraps at 2^32, so 4294967290 + 10 gives 4.
        this.sequenceNumber = (this.sequenceNumber + payload.size) and 0xFFFFFFFFL
    }

    private fun handleSegment(packet: IpPacket, segment: TcpHeader) {
        val payloadLength = segment.payload.size
        val seq = segment.sequenceNumber
        val ack = segment.ackNumber

        when (state) {
            TcpState.SYN_RCVD -> {
                // Only the ACK bit matters here. A SYN_RCVD segment without it leaves the
                // handshake pending.
                if ((segment.flags and 0x10) != 0) {
                    state = TcpState.ESTABLISHED
                    pendingPackets.forEach { p -> sendPayload(p) }
                    pendingPackets.clear()
                }
            }
            TcpState.ESTABLISHED,
            TcpState.FIN_WAIT_1,
            TcpState.FIN_WAIT_2 -> {
                if (payloadLength > 0 && channel != null) {
                    // A segment with sequence 1000 carrying 200 bytes sets the acknowledgement to
                    // 1200. Data is dropped while no channel exists.
                    ackNumber = (seq + payloadLength) and 0xFFFFFFFFL
                    buffer.trySend(segment.payload)
                    sendSegment(packet, 0x10, sequenceNumber, ackNumber)
                }
            }
            TcpState.LAST_ACK,
            TcpState.TIME_WAIT -> {}
            else -> {
                // Any other state, such as CLOSED or CLOSE_WAIT, answers with RST, using the
                // peer's acknowledgement as the sequence.
                sendSegment(packet, 0x04, ack, 0)
            }
        }
    }

    suspend fun handleClosing(packet: IpPacket, segment: TcpHeader) {
        // Data riding on the FIN is queued first, then the FIN counts as one: sequence 1000 with
        // no data gives an acknowledgement of 1001.
        if (segment.payload.size > 0) handleSegment(packet, segment)
        ackNumber = (segment.sequenceNumber + segment.payload.size + 1) and 0xFFFFFFFFL
        when (state) {
            TcpState.ESTABLISHED -> {
                // Passes through CLOSE_WAIT to LAST_ACK in one step. Closing `buffer` lets the
                // write job finish its queue and then disconnect the channel.
                state = TcpState.CLOSE_WAIT
                sendSegment(packet,0x10,sequenceNumber,ackNumber)
                buffer.close()
                sendSegment(packet,0x11,sequenceNumber,ackNumber)
                sequenceNumber = (sequenceNumber + 1) and 0xFFFFFFFFL
                state = TcpState.LAST_ACK
            }
            // This side already sent its FIN in `remoteClosed`. Acknowledging the peer's FIN
            // leaves TIME_WAIT, which the sweep removes.
            TcpState.FIN_WAIT_2 -> {
                sendSegment(packet,0x10, sequenceNumber, ackNumber)
                state = TcpState.TIME_WAIT
            }
            else -> {
                // In other states the FIN is only acknowledged.
                sendSegment(packet,0x10,sequenceNumber,ackNumber)
            }

        }

    }

    suspend fun processSegment(packet: IpPacket, segment: TcpHeader) {
        lastActivity = System.currentTimeMillis()
        val flags = segment.flags
        // RST is checked first and ends the flow whatever other flags it carries.
        if ((flags and 0x04) != 0) {
            state = TcpState.CLOSED
            cleanup()
            return
        }

        // A SYN without ACK opens the flow. FIN comes next, so a FIN carrying data still reaches
        // the data path inside `handleClosing`.
        if ((flags and 0x02) != 0 && (flags and 0x10) == 0) {
            openConnection(packet, segment)
            return
        }

        if ((flags and 0x01) != 0) {
            handleClosing(packet, segment)
            return
        }

        handleSegment(packet, segment)
    }

    suspend fun openConnection(packet: IpPacket, segment: TcpHeader) {
        // A repeated SYN after the flow has opened is ignored, so no second channel is opened.
        if (state != TcpState.CLOSED && state != TcpState.LISTEN) return
        ackNumber = (segment.sequenceNumber + 1) and 0xFFFFFFFFL
        // The initial sequence lies between 50 000 and 1 049 999: a clock whose low 31 bits end in
        // ...1234567 gives 234567 + 50000 = 284567.
        sequenceNumber = 50000L + (System.currentTimeMillis() and 0x7FFFFFFFL) % 1000000
        try {
            val targetIp = (packet.dstIp as? Inet4Address)?.hostAddress
                ?: packet.dstIp.hostAddress ?: throw IOException("Cannot resolve destination IP")
            val (opened, input) = withContext(Dispatchers.IO) {
                openDirectChannel(sshManager, targetIp, key.dstPort)
            }
            channel = opened
            // Set before the SYN-ACK goes out, so the peer's ACK is handled as completing the
            // handshake.
            state = TcpState.SYN_RCVD
            sendSegment(packet, 0x12, sequenceNumber, ackNumber)
            // Our SYN uses one sequence number, like a FIN.
            sequenceNumber = (sequenceNumber + 1) and 0xFFFFFFFFL
            // Bytes from the channel's input are handled by `readLoop` for this connection.
            readJob = scope.launch(Dispatchers.IO) { readLoop(this@TcpConnection, input) }
            writeJob = scope.launch(Dispatchers.IO) {
                try {
                    // Drains the buffer in arrival order until cleanup or the peer's FIN closes it.
                    for (data in buffer) {
                        channel?.outputStream?.let {
                            it.write(data)
                            it.flush()
                        }
                    }
                    // All the peer sent before its FIN has gone out: the channel closes.
                    channel?.disconnect()
                } catch (_: IOException) {
                } catch (_: CancellationException) {}
            }
        } catch (e: Exception) {
            // Any failure, including a failed channel open, answers RST+ACK with sequence 0 and
            // acknowledges the SYN, leaving the flow CLOSED.
            sendSegment(packet, 0x14, 0, ackNumber)
            state = TcpState.CLOSED
        }
    }
}
