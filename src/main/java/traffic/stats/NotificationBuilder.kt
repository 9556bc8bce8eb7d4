package traffic.stats

import android.app.Notification
import android.app.PendingIntent
import com.talrerel.R
import com.talrerel.vpn.Socks5VpnService

/** The VPN's ongoing notification on the "vpn_status" channel: title, server, traffic and a stop action. */
class NotificationBuilder(private val service: Socks5VpnService) {
    fun build(title: String, host: String, traffic: String, content: PendingIntent?, stop: PendingIntent?): Notification {
        val builder = Notification.Builder(service, "vpn_status")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(listOf(host, traffic).filter { it.isNotEmpty() }.joinToString("  "))
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(content)
        if (stop != null) {
            builder.addAction(Notification.Action.Builder(null, service.getString(R.string.stop), stop).build())
        }
        return builder.build()
    }
}
