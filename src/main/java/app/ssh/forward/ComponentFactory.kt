/*
 * Acts as a no-argument lazy initializer whose result from invoke depends on the kind fixed at
 * construction.
 */
package app.ssh.forward

import android.app.Application
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.talrerel.vpn.Socks5VpnService
import kotlin.jvm.internal.Lambda
import traffic.stats.NotificationBuilder

/** Lazy initializers; [kind] selects which value is created from [input]. */
class ComponentFactory(
    private val kind: Int,
    private val input: Any?
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        // Kind 0 wraps input in a NotificationBuilder, so input must be a Socks5VpnService or the
        // cast fails. Kind 4 returns input unchanged. Any other kind throws
        // IllegalArgumentException.
        return when (kind) {
            0 -> NotificationBuilder(input as Socks5VpnService)
            4 -> input
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
