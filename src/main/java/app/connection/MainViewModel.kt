/*
 * Holds the connection screen's shared state and actions: it builds or reuses the Room database,
 * wraps it in profile and key repositories, and exposes profiles, keys, traffic stats and the
 * VPN-active flag as StateFlows. A connect runs three steps in order: the tunnel session connects,
 * the local SOCKS proxy is rebuilt on the configured port, and the VPN service is started.
 * Deleting a profile or key also removes its secret from secure preferences.
 */
package app.connection

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import app.data.dao.KeyRepository
import app.data.dao.ProfileRepository
import app.prefs.AppPreferences
import app.proxy.ProxyServer
import app.ssh.session.VpnSession
import com.talrerel.Socks5Application
import com.talrerel.data.db.AppDatabase
import com.talrerel.data.model.ConnectionProfile
import com.talrerel.data.model.SshKey
import com.talrerel.vpn.Socks5VpnService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import traffic.stats.TrafficSnapshot
import java.util.concurrent.atomic.AtomicLong

class MainViewModel(application: Application) : AndroidViewModel(application) {

    // Shared database instance, built once under the companion lock
    val db: AppDatabase = AppDatabase.INSTANCE ?: synchronized(AppDatabase.Companion) {
        // The second check inside the lock stops two threads that both saw null from building two
        // databases. A schema change with no migration wipes the stored data.
        AppDatabase.INSTANCE ?: Room.databaseBuilder(
            application.applicationContext,
            AppDatabase::class.java,
            "socks5_database"
        ).fallbackToDestructiveMigration().build().also { AppDatabase.INSTANCE = it }
    }

    val preferences = AppPreferences(application)

    val profileRepository = ProfileRepository(db.profileDao(), preferences)

    val sshKeyRepository = KeyRepository(application, db.keyDao())

    // ── Tunnel ────────────────────────────────────────────────────────────────
    val vpnSession = VpnSession(viewModelScope, this)

    /**
     * Construction throws ClassCastException unless the Application is a Socks5Application.
     */
    val trafficStats = (application as Socks5Application).trafficStats.stateFlow

    // ── VPN state ─────────────────────────────────────────────────────────────
    val vpnActive = MutableStateFlow(false)
    /**
     * Read-only view for collectors; writes go through vpnActive.
     */
    val vpnActiveFlow = vpnActive.asStateFlow()

    // ── Connection state ──────────────────────────────────────────────────────
    @JvmField
    val connectionState = vpnSession.state

    /**
     * AtomicLong lets the counters be updated from several threads without lost increments.
     */
    val uploadBytes = AtomicLong(0L)
    val downloadBytes = AtomicLong(0L)
    val sessionBytes = AtomicLong(0L)

    val lastUploadBytes = AtomicLong(0L)
    val lastDownloadBytes = AtomicLong(0L)
    /**
     * Starts at construction time, so the first stats interval is measured from when the view
     * model was created.
     */
    val lastStatsTime = AtomicLong(System.currentTimeMillis())

    // ── Local SOCKS5 proxy server ─────────────────────────────────────────────
    var proxyServer: ProxyServer? = null

    // ── Profiles ──────────────────────────────────────────────────────────────
    @JvmField
    val profiles = profileRepository.dao.getAllProfiles()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // ── SSH Keys ──────────────────────────────────────────────────────────────
    val sshKeys = sshKeyRepository.dao.getAllKeys()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // ── Editing key ───────────────────────────────────────────────────────────
    val editingKey = MutableStateFlow<SshKey?>(null)
    val editingKeyFlow = editingKey.asStateFlow()

    // ── Editing profile: the one the list hands to the form ─────────────────
    @JvmField
    val editingProfile = MutableStateFlow<ConnectionProfile?>(null)

    // ── Busy state ────────────────────────────────────────────────────────────
    val busy = MutableStateFlow(false)

    // ── UI events ─────────────────────────────────────────────────────────────
    private val events = MutableSharedFlow<String>()

    val eventFlow: SharedFlow<String> = events.asSharedFlow()


    /**
     * Stops any previous server before creating a new one, so two servers never hold the port at
     * once.
     */
    private fun restartServer() {
        // Close the existing server
        proxyServer?.let { server ->
            server.running = false
            server.job?.cancel()
            server.serverSocket?.let { socket ->
                try { socket.close() } catch (e: Exception) {}
            }
            server.serverSocket = null
        }

        // Always use the current configured port
        val port = preferences.sharedPreferences.getInt("local_socks_port", 1080)
        // The port is read on every call, so a changed setting applies at the next connect; with
        // no setting it is 1080.
        proxyServer = ProxyServer(vpnSession, port)
        viewModelScope.launch {
            // The property is read when the coroutine runs, not when it is launched.
            proxyServer?.start()
        }
    }

    /**
     * Marks the VPN active right after startService returns, without waiting for the service to
     * confirm.
     */
    private fun startVpnService() {
        val context = getApplication<Application>()
        val intent = Intent(context, Socks5VpnService::class.java)
        intent.action = "com.talrerel.action.CONNECT"
        val dns = preferences.sharedPreferences.getString("dns_server", "1.1.1.1")
        intent.putExtra("dns_server", dns ?: "1.1.1.1")
        // Pass custom hosts
        val customHostsMap = preferences.customHosts()
        val jsonObj = org.json.JSONObject()
        for ((key, value) in customHostsMap) {
            jsonObj.put(key, value)
        }
        val customHostsJson = jsonObj.toString()
        intent.putExtra("custom_hosts", customHostsJson)
        context.startService(intent)
        vpnActive.value = true
    }

    // ── Connect ───────────────────────────────────────────────────────────────

    fun connect(profile: ConnectionProfile) {
        // The steps run one after another in a single coroutine; if vpnSession.connect throws, the
        // proxy and VPN service are not started.
        viewModelScope.launch {
            vpnSession.connect(profile)
            restartServer()
            startVpnService()
        }
    }

    // ── SSH Key operations ────────────────────────────────────────────────────

    suspend fun deleteSshKey(key: SshKey) {
        // Removing the row runs on the IO dispatcher; the passphrase entry keyed by the same id is
        // then removed asynchronously by apply.
        withContext(Dispatchers.IO) {
            sshKeyRepository.deleteKey(key.id)
        }
        preferences.securePrefs.edit().remove("passphrase_" + key.id).apply()
    }

    // ── Profile operations ────────────────────────────────────────────────────

    suspend fun deleteProfile(profile: ConnectionProfile) {
        val prefs = preferences.sharedPreferences
        // A deleted profile that was the last used one is reset to -1, so no stale id is kept.
        val lastId = prefs.getLong("last_profile_id", -1L)
        if (lastId == profile.id) {
            prefs.edit().putLong("last_profile_id", -1L).apply()
        }
        profileRepository.dao.delete(profile)
        // The stored password is keyed by profile id and is removed after the row.
        preferences.securePrefs.edit().remove("password_" + profile.id).apply()
    }

    suspend fun saveProfile(profile: ConnectionProfile): Long {
        // Id 0 marks a profile not yet stored: insert returns the new row id, for example 5, while
        // a profile with id 7 is updated and 7 is returned.
        return if (profile.id == 0L) {
            profileRepository.dao.insert(profile)
        } else {
            profileRepository.dao.update(profile)
            profile.id
        }
    }
}
