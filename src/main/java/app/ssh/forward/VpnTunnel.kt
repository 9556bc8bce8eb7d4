/*
 * Reads raw IP packets from the VPN descriptor. TCP segments go to per-connection TcpConnection
 * objects and DNS traffic goes to a DnsResolver, and replies are written back to the same
 * descriptor. start builds the resolver from the current upstreamDns and customHosts, launches the
 * idle-connection reaper, and then launches the read loop, so changing those properties after
 * start does not affect the resolver. The connections live in sessionCache's ConcurrentHashMap,
 * which is shared by the read loop, the reaper and the connections. Every outbound packet goes
 * through writeToTunnel.
 */
package app.ssh.forward

import android.os.ParcelFileDescriptor
import app.ssh.cache.ExpiringMap
import app.ssh.packet.parseIpPacket
import app.ssh.packet.parseTcpHeader
import app.ssh.packet.parseUdpHeader
import app.ssh.session.VpnSession
import traffic.stats.TrafficStats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.Inet4Address
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class VpnTunnel(
    descriptor: ParcelFileDescriptor,

    private val sshManager: VpnSession,

    private val trafficStats: TrafficStats,

    private val scope: CoroutineScope
) {
    /**
     * Input and output are separate streams over the same descriptor.
     */
    private val input = FileInputStream(descriptor.fileDescriptor)

    private val output = FileOutputStream(descriptor.fileDescriptor)

    private val sessionCache = ExpiringMap()

    lateinit var dnsResolver: DnsResolver

    var upstreamDns = "1.1.1.1"

    var customHosts: Map<String, String> = emptyMap()

    var job: Job? = null

    /**
     * Blocks a repeated start and keeps the read loop running while true.
     */
    var started = false

    companion object {
        /**
         * The 65535-byte buffer holds the largest possible IPv4 packet. A read of zero or fewer
         * bytes waits 10 ms so the loop does not spin. Upstream bytes are counted before parsing,
         * so packets that fail to parse still count. Protocol 6 (TCP) and 17 (UDP) are dispatched,
         * and all other packets are dropped.
         */
        private suspend fun VpnTunnel.relayPackets(scope: CoroutineScope) {
            val buffer = ByteArray(65535)
            while (started && scope.isActive) {
                try {
                    val n = withContext(Dispatchers.IO) { input.read(buffer) }
                    if (n <= 0) {
                        if (started) delay(10)
                        continue
                    }

                    trafficStats.bytesUpCounter.addAndGet(n.toLong())
                    trafficStats.packetsUpCounter.incrementAndGet()
                    trafficStats.publishSnapshot()

                    val packet = try {
                        parseIpPacket(n, buffer)
                    } catch (e: Exception) {
                        continue
                    }
                    when (packet.protocol) {
                        6 -> forwardPacket(packet)
                        17 -> handleDns(packet)
                    }
                } catch (e: CancellationException) {
                    break
                } catch (e: IOException) {
                    if (started) break
                }
            }
        }

        private fun VpnTunnel.writeToTunnel(bytes: ByteArray) {
            // Connections and DNS coroutines call this concurrently, and the lock keeps their
            // packets from interleaving. Counters change only after a successful write, and write
            // errors are dropped.
            synchronized(output) {
                try {
                    output.write(bytes)
                    output.flush()
                    trafficStats.bytesDownCounter.addAndGet(bytes.size.toLong())
                    trafficStats.packetsDownCounter.incrementAndGet()
                    trafficStats.publishSnapshot()
                } catch (e: IOException) {
                }
            }
        }
    }

    /**
     * The cache reports its live connection count through the callback, which updates the
     * active-connection counter.
     */
    init {
        sessionCache.scope = scope
        sessionCache.callback = { trafficStats.activeConnectionsCounter.set(it.toLong()); trafficStats.publishSnapshot() }
        sessionCache.map = ConcurrentHashMap()
    }

    suspend fun forwardPacket(packet: IpPacket) {
        val tcpHeader = try {
            parseTcpHeader(packet.payload)
        } catch (e: Exception) {
            return
        }
        val key = ConnectionKey(
            srcIp = packet.srcIp,
            srcPort = tcpHeader.srcPort,
            dstIp = packet.dstIp,
            dstPort = tcpHeader.dstPort
        )

        // 0x02 is the SYN bit and 0x10 is the ACK bit of the TCP flags byte.
        val isSyn = tcpHeader.flags and 0x02 != 0

        val isAck = tcpHeader.flags and 0x10 != 0

        val cache = sessionCache.map

        // Only a pure SYN can create a session. Once 256 sessions exist, SYNs for new keys are
        // ignored, and a repeated SYN reuses its session through computeIfAbsent. Other segments
        // for unknown keys are dropped.
        if (isSyn && !isAck) {
            if (cache.size >= 256 && !cache.containsKey(key))
                return
            val session = cache.computeIfAbsent(key) { TcpConnection(key, sshManager, { writeToTunnel(it) }, sessionCache.scope) }
            session?.processSegment(packet, tcpHeader)
        } else {
            val session = cache[key]
            session?.processSegment(packet, tcpHeader)
        }
    }

    fun handleDns(packet: IpPacket) {
        val udp = try {
            parseUdpHeader(packet.payload)
        } catch (e: Exception) {
            return
        }

        // Either port being 53 counts as DNS, and other UDP traffic is ignored. The packet's own
        // IPv4 destination becomes the server to query, and the default server is used only when
        // the destination is not IPv4. The query runs in a coroutine on the resolver's scope.
        if (udp.dstPort == 53 || udp.srcPort == 53) {
            val resolver = dnsResolver
            val dnsServer = (packet.dstIp as? Inet4Address)?.hostAddress ?: resolver.defaultDnsServer as String

            (resolver.scope as CoroutineScope).launch { DnsQueryJob(resolver, packet, udp, dnsServer).execute() }
        }
    }

    fun start() {
        if (started) return
        started = true
        // The resolver is built here, so it captures upstreamDns and customHosts as they are at
        // start.
        dnsResolver = DnsResolver(
            sshManager,
            { writeToTunnel(it) },
            scope,
            upstreamDns,
            customHosts
        )

        // Cancels any earlier reaper job so that only one reaper runs over the cache.
        sessionCache.job?.cancel()

        sessionCache.job = sessionCache.scope.launch { with(IdleConnectionReaper(10000L, sessionCache)) { reapLoop() } }

        // Passes the launched coroutine's own scope, so isActive in the loop reflects this job's
        // cancellation.
        job = scope.launch(Dispatchers.IO) { relayPackets(this) }
    }
}
