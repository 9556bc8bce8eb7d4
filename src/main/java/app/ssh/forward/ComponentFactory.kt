package app.ssh.forward

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.P_2
import androidx.lifecycle.T_2
import androidx.lifecycle.a0_2
import androidx.navigation.fragment.NavHostFragment
import com.google.crypto.tink.shaded.protobuf.h0_2
import com.talrerel.vpn.Socks5VpnService
import kotlin.jvm.internal.Lambda
import traffic.stats.NotificationBuilder

/** Lazy initializers; [kind] selects which value is created from [input]. */
class ComponentFactory(
    private val kind: Int,
    private val input: Any?
) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> NotificationBuilder(input as Socks5VpnService)
            1 -> P_2.h(input as a0_2)
            2 -> {
                val owner = input as h0.g_2
                T_2(
                    owner.a?.applicationContext as? Application,
                    owner,
                    owner.c()
                )
            }
            3 -> {
                val controller = input as h0.y_2
                h0.z_2(controller.a_3, controller.u)
            }
            4 -> input
            5 -> {
                val hostFragment = input as NavHostFragment
                // The context exists only once the fragment is attached; before that, this throws.
                val context = hostFragment.i() ?: throw IllegalStateException("NavController cannot be created before the fragment is attached")
                val navController = h0.y_2(context)

                // When the host changes, the observer moves from the old owner to this fragment,
                // so only one lifecycle drives the controller.
                if (hostFragment != navController.n) {
                    val owner = navController.n
                    val observer = navController.r
                    owner?.e()?.f(observer)
                    navController.n = hostFragment
                    hostFragment.Q.a(observer)
                }

                val vmStore = hostFragment.d()
                val currentViewModel = navController.o
                val store = h0_2.n(vmStore)
                if (currentViewModel != store) {
                    // The store can be swapped only while navController.g is empty; otherwise this
                    // throws.
                    if (!navController.g.isEmpty()) throw IllegalStateException("ViewModelStore should be set before setGraph call")
                    navController.o = h0_2.n(vmStore)
                }

                val navigator = j0.d_2(hostFragment.I(), hostFragment.h())
                navController.u.a(navigator)

                val newId = hostFragment.y
                // A fragment id of 0 or -1 counts as no id, so the fixed resource id is used.
                val id = if (newId != 0 && newId != -1) newId else 2131231062

                navController.u.a(j0.m_2(hostFragment.I(), hostFragment.h(), id))

                val savedState = hostFragment.U.c as n.u_2
                val savedStateData = savedState.c("android-support-nav:fragment:navControllerState")
                // Restores only when a saved bundle exists; on first creation this is skipped.
                if (savedStateData != null) {
                    savedStateData.setClassLoader(context.getClassLoader())
                    navController.d = savedStateData.getBundle("android-support-nav:controller:navigatorState")
                    navController.e_2 = savedStateData.getParcelableArray("android-support-nav:controller:backStack")

                    val backStackMap = navController.m
                    // Cleared before refilling so that states from an earlier save do not survive.
                    backStackMap.clear()

                    val ids = savedStateData.getIntArray("android-support-nav:controller:backStackDestIds")
                    val names = savedStateData.getStringArrayList("android-support-nav:controller:backStackIds")
                    if (ids != null && names != null) {
                        var index = 0
                        for (destId in ids) {
                            // ids and names pair by position; if names is shorter than ids, this
                            // throws IndexOutOfBoundsException.
                            navController.l.put(destId, names[index])
                            index++
                        }
                    }

                    val keys = savedStateData.getStringArrayList("android-support-nav:controller:backStackStates")
                    if (keys != null) {
                        for (key in keys) {
                            // Each key's entries sit under the key-suffixed name; keys without an
                            // array are skipped.
                            val stateArray = savedStateData.getParcelableArray("android-support-nav:controller:backStackStates:" + key)
                            if (stateArray != null) {
                                val deque = ArrayDeque<h0.h_2>(stateArray.size)
                                for (parcelable in stateArray) deque.addLast(parcelable as h0.h_2)
                                backStackMap[key] = deque
                            }
                        }
                    }
                    navController.f = savedStateData.getBoolean("android-support-nav:controller:deepLinkHandled")
                }

                // Registered after restoring, so the next save writes the controller's current
                // state.
                savedState.f("android-support-nav:fragment:navControllerState", androidx.lifecycle.L_2(4, navController))

                val graphData = savedState.c("android-support-nav:fragment:graphId")
                if (graphData != null) {
                    hostFragment.b0 = graphData.getInt("android-support-nav:fragment:graphId")
                }
                savedState.f("android-support-nav:fragment:graphId", androidx.lifecycle.L_2(5, hostFragment))

                val graphId = hostFragment.b0
                // A restored graph id takes precedence over the arguments; 0 means none, and then
                // the argument graph id and start arguments are used if present.
                if (graphId != 0) {
                    navController.r((navController.B.value as h0.z_2).b(graphId), null)
                } else {
                    val args = hostFragment.f
                    var argsGraphId = 0
                    var argsData: Bundle? = null
                    if (args != null) {
                        argsGraphId = args.getInt("android-support-nav:fragment:graphId")
                        argsData = args.getBundle("android-support-nav:fragment:startDestinationArgs")
                    }
                    if (argsGraphId != 0) {
                        navController.r((navController.B.value as h0.z_2).b(argsGraphId), argsData)
                    }
                }
                navController
            }
            6 -> (input as o0.v_2).k()
            else -> {
                val config = input as t0.h_2
                val dbRef = t0.d_2()
                dbRef.a = null
                val helper = t0.g_2(config.a, config.b, dbRef, config.c)
                // Write-ahead logging follows config.e.
                helper.setWriteAheadLoggingEnabled(config.e)
                helper
            }
        }
    }
}
