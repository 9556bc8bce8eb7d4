/*
 * Holds a VpnSession and, when invoked, runs a DisconnectSessionLambda built from it on the IO
 * dispatcher.
 */
package app.ssh.forward

import app.ssh.DisconnectSessionLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ssh.session.VpnSession

class DisconnectSessionJob(source: VpnSession) {
    private val source: VpnSession = source
    /**
     * Cancellation of the caller cancels the block, and an exception thrown inside it propagates
     * back out of invoke.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until DisconnectSessionLambda finishes on the IO dispatcher.
        withContext(
            Dispatchers.IO,
            DisconnectSessionLambda(source, null) as suspend CoroutineScope.() -> Unit
        )
    }
}
