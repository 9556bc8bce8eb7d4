/*
 * Collects flow values and, for kind 0, rebuilds and reposts the Socks5VpnService notification on
 * every TrafficSnapshot. Each notification shows the connected label, the session host and the
 * down/up byte counts. Owner and intents are stored untyped and cast on each emission, so kind 0
 * needs a service owner and PendingIntent or null intents. Other kinds ignore emitted values.
 */
package app.ssh.forward

import com.talrerel.R

import android.app.NotificationManager
import android.app.PendingIntent
import app.ssh.ConnectedState
import com.talrerel.vpn.Socks5VpnService
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import traffic.stats.NotificationBuilder
import traffic.stats.TrafficSnapshot
import util.formatBytes

/**
 * Collector whose behaviour is chosen by [kind]: 0 refreshes the VPN notification from traffic
 * snapshots.
 */
class VpnNotificationCollector(val owner: Any?, val contentIntent: Any?, val stopIntent: Any?, val kind: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val snapshot = value as TrafficSnapshot
                val service = owner as Socks5VpnService
                val session = service.session()
                // Host stays empty unless a session exists and its current state is a
                // ConnectedState with a non-null host.
                var host = ""
                val connected = session?.state?.value as? ConnectedState
                connected?.host?.let { host = it }
                // Each count goes through formatBytes, with the down arrow first and the up arrow
                // second.
                val traffic = "\u2193 " + formatBytes(snapshot.bytesDown) + " \u2191 " + formatBytes(snapshot.bytesUp)
                val builder = service.notificationLazy.value as NotificationBuilder
                val label = service.getString(R.string.status_connected)
                val notification = builder.build(label, host, traffic, contentIntent as PendingIntent?, stopIntent as PendingIntent?)

                val systemService = service.getSystemService("notification")
                val notificationManager = systemService as NotificationManager
                // Posting again under the fixed id 1 replaces the earlier notification instead of
                // adding another one.
                notificationManager.notify(1, notification)
            }
        }
    }
}
