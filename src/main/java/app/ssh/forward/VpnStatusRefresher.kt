package app.ssh.forward

import app.ssh.DisconnectSessionLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import session.VpnSession

class VpnStatusRefresher(source: VpnSession) {
    private val source: VpnSession = source
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until DisconnectSessionLambda finishes on the k2.D_2.b context.
        withContext(
            k2.D_2.b,
            DisconnectSessionLambda(source, null)
        )
    }
}
