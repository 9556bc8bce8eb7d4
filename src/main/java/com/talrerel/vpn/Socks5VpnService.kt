/*
 * Runs the device VPN over the SSH session held by Socks5Application. onStartCommand sends CONNECT
 * to start and DISCONNECT to stop plus stopSelf. start tears down any running tunnel, requires a
 * connected session, establishes the tun interface, and starts VpnTunnel and
 * VpnNotificationLauncher in a fresh IO scope while the service runs in the foreground. stop
 * cancels the tunnel, the scope and the descriptor and removes the notification. scope,
 * tunnelInterface and tunnel are set together in start and cleared together in stop.
 */
package com.talrerel.vpn

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import app.prefs.AppPreferences
import app.ssh.ConnectedState
import app.ssh.forward.ComponentFactory
import app.ssh.forward.VpnNotificationLauncher
import app.ssh.forward.VpnTunnel
import app.ssh.session.VpnSession
import com.talrerel.R
import com.talrerel.Socks5Application
import com.talrerel.ui.MainActivity
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import text.bidi.AndroidCompat
import traffic.stats.NotificationBuilder
import traffic.stats.TrafficStats

/**
 * The VPN: on the CONNECT action it routes the device's traffic into a tun interface and runs
 * VpnTunnel over the connected SSH session (TCP through direct-tcpip channels, DNS answered from
 * the custom hosts or over SSH), with an ongoing notification; DISCONNECT stops it.
 */
class Socks5VpnService : VpnService() {
    /**
     * Built by ComponentFactory on first use and cast to NotificationBuilder when the service goes
     * foreground.
     */
    val notificationLazy: Lazy<Any?> = lazy(ComponentFactory(0, this))

    /**
     * Read from the Application each time, so the service and the screens update the same
     * counters.
     */
    val trafficStats: TrafficStats
        get() = (application as Socks5Application).trafficStats

    private var scope: CoroutineScope? = null
    private var tunnelInterface: ParcelFileDescriptor? = null
    private var tunnel: VpnTunnel? = null

    /** The SSH session the app connected, if any. */
    fun session(): VpnSession? = (application as Socks5Application).vpnSession

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // start begins by calling stop, so a second CONNECT replaces the running tunnel
            // instead of adding one.
            ACTION_CONNECT -> start(intent)
            ACTION_DISCONNECT -> {
                stop()
                stopSelf()
            }
        }
        // The system does not recreate the service after killing it; a null intent would match
        // neither action anyway.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Every step in stop checks for null, so calling it after an earlier stop only leaves the
        // foreground state again.
        stop()
        super.onDestroy()
    }

    private fun start(intent: Intent) {
        // Closes the old interface before a new one is established.
        stop()
        val session = session()
        // The session must be in ConnectedState right now; Connecting or Error ends the service at
        // once.
        val connected = session?.state?.value as? ConnectedState
        if (session == null || connected == null) {
            stopSelf()
            return
        }
        val dnsServer = intent.getStringExtra("dns_server") ?: "1.1.1.1"
        val descriptor = Builder()
            .setSession(getString(R.string.app_name))
            .setMtu(1500)
            .addAddress("10.8.0.2", 32)
            .addRoute("0.0.0.0", 0)
            .addDnsServer(dnsServer)
            // The SSH connection itself must not be routed into the tunnel it carries.
            .addDisallowedApplication(packageName)
            .establish()
        // establish returns null when the app is not prepared as the VPN, for example when the
        // user's consent is missing or revoked.
        if (descriptor == null) {
            stopSelf()
            return
        }
        // SupervisorJob keeps one failing child from cancelling the others; the IO dispatcher
        // suits blocking tun reads.
        val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        scope = serviceScope
        tunnelInterface = descriptor
        // The tunnel shares serviceScope, so stop's scope cancel also ends its coroutines. Both
        // properties are set before start() runs.
        tunnel = VpnTunnel(descriptor, session, trafficStats, serviceScope).apply {
            upstreamDns = dnsServer
            customHosts = AppPreferences.hostsFromJson(intent.getStringExtra("custom_hosts"))
            start()
        }

        val channel = AndroidCompat.createVpnStatusChannel(getString(R.string.vpn_channel_name))
        AndroidCompat.hideBadge(channel)
        AndroidCompat.setStatusDescription(channel)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        // Request codes 0 and 1 keep the open-app and stop intents distinct; FLAG_IMMUTABLE
        // satisfies the mutability flag that newer Android versions require.
        val contentIntent = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        // The notification's stop action sends DISCONNECT back to this service.
        val stopIntent = PendingIntent.getService(
            this, 1, Intent(this, Socks5VpnService::class.java).setAction(ACTION_DISCONNECT), PendingIntent.FLAG_IMMUTABLE
        )
        // The traffic line follows at once from VpnNotificationCollector.
        startForeground(
            1,
            (notificationLazy.value as NotificationBuilder).build(
                getString(R.string.status_connected), connected.host, "", contentIntent, stopIntent
            )
        )
        // Launched in serviceScope, so stop cancels it together with the tunnel.
        serviceScope.launch { VpnNotificationLauncher(this@Socks5VpnService, contentIntent, stopIntent)(this) }
    }

    private fun stop() {
        // The tunnel is shut down through its flag and its job first, and then the scope cancel
        // ends anything else launched in it.
        tunnel?.let {
            it.started = false
            it.job?.cancel()
        }
        tunnel = null
        scope?.cancel()
        scope = null
        try {
            // A close failure is ignored; the reference is dropped either way.
            tunnelInterface?.close()
        } catch (_: IOException) {
        }
        tunnelInterface = null
        // Also removes the ongoing notification; this also runs when the service never went
        // foreground.
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    companion object {
        const val ACTION_CONNECT = "com.talrerel.action.CONNECT"
        const val ACTION_DISCONNECT = "com.talrerel.action.DISCONNECT"
    }
}
