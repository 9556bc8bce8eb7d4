/*
 * Collects the service's traffic stateFlow and gives each snapshot to a kind-0
 * VpnNotificationCollector, so the notification is refreshed every time traffic changes.
 */
package app.ssh.forward

import android.app.PendingIntent
import com.talrerel.vpn.Socks5VpnService
import kotlinx.coroutines.CoroutineScope

class VpnNotificationLauncher(
    service: Socks5VpnService,
    contentIntent: PendingIntent?,
    stopIntent: PendingIntent?,
) {
    private val service: Socks5VpnService = service
    private val contentIntent: PendingIntent? = contentIntent
    private val stopIntent: PendingIntent? = stopIntent
    suspend operator fun invoke(scope: CoroutineScope) {
        val stateHolder = service.trafficStats.stateFlow
        // collect suspends until the flow completes or the calling coroutine is cancelled, so
        // invoke does not return between snapshots.
        stateHolder.collect(VpnNotificationCollector(service, contentIntent, stopIntent, 0))
    }
}
