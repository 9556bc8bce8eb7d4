package app.ssh.forward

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
 * snapshots, 1 passes a value downstream only when its key differs from the previous one, and any
 * other kind emits in the captured coroutine context.
 */
class VpnNotificationCollector(val owner: Any?, val contentIntent: Any?, val stopIntent: Any?, val kind: Int) :
    FlowCollector<Any?> {
    /**
     * Kind 2: the context is kept as owner and is handed back on every emit.
     */
    constructor(downstream: FlowCollector<*>, context: CoroutineContext) :
        this(context, p2.a_2.k(context), o2.y_2(downstream, null), 2)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val snapshot = value as TrafficSnapshot
                val service = owner as Socks5VpnService
                val session = service.session()
                // With no session or a non-connected state, the notification still builds, with an
                // empty host.
                var host = ""
                val connected = session?.stateHolder?.value as? ConnectedState
                connected?.host?.let { host = it }
                val traffic = "\u2193 " + formatBytes(snapshot.bytesDown) + " \u2191 " + formatBytes(snapshot.bytesUp)
                val builder = service.notificationLazy.value as NotificationBuilder
                val label = service.getString(2131820767)
                val notification = builder.build(label, host, traffic, contentIntent as PendingIntent?, stopIntent as PendingIntent?)

                val systemService = service.getSystemService("notification")
                val notificationManager = systemService as NotificationManager
                // Reusing id 1 replaces the posted notification on each snapshot instead of adding
                // another.
                notificationManager.notify(1, notification)
            }

            1 -> {
                val holder = owner as n2.c_2
                val key = holder.b.i(value)
                val ref = contentIntent as Ref.ObjectRef<Any?>
                val previous = ref.element
                // The first value always passes, because the ref starts at the o2.c_2.b marker;
                // later values are dropped while holder.c reports the new key equal to the
                // previous one.
                if (previous !== o2.c_2.b && (holder.c.h(previous, key)) as Boolean) {
                    return
                }

                // The key is stored before the downstream emit, so it counts as seen even if that
                // emit throws.
                ref.element = key
                (stopIntent as FlowCollector<Any?>).emit(value)
            }

            else -> {
                o2.c_2.a(owner as CoroutineContext, value, contentIntent, stopIntent as o2.y_2)
            }
        }
    }
}
