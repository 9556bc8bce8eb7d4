/*
 * Opens an SSH session with JSch for a saved connection profile and reports progress through
 * stateFlow. connect reads the password or key passphrase from secure preferences, closes any
 * earlier session and calls open on the IO dispatcher. After a successful open, it records the
 * profile as last used and registers this instance on the Application, then publishes Connected.
 * disconnect hands this instance to DisconnectSessionJob. The fields are public JVM fields, so
 * code that is handed this instance reads and writes them directly.
 */
package app.ssh.session

import android.app.Application
import app.connection.MainViewModel
import app.ssh.ConnectedState
import app.ssh.ConnectingState
import app.ssh.ConnectionState
import app.ssh.ConnectionStateDisconnected
import app.ssh.ErrorState
import app.ssh.PasswordAuth
import app.ssh.PrivateKeyAuth
import app.ssh.SshConfig
import app.ssh.forward.DisconnectSessionJob
import app.ssh.keys.DecryptKeyFileAction
import com.jcraft.jsch.JSch
import com.jcraft.jsch.Session
import com.talrerel.Socks5Application
import com.talrerel.data.model.AuthMethodType
import com.talrerel.data.model.ConnectionProfile
import common.AuthMethod
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * The SSH connection (jsch) that the SOCKS5 proxy and the VPN tunnel forward through. state
 * goes Disconnected, Connecting, then Connected or Error, and back to Disconnected on disconnect.
 */
class VpnSession(scope: CoroutineScope, private val viewModel: MainViewModel) {
    /**
     * Initialised from the constructor argument and kept as a nullable public field; nothing in
     * this class reads it.
     */
    @JvmField
    var scope: CoroutineScope? = scope

    /**
     * Null until the first successful connect; each later connect disconnects the held session
     * before it opens the next one.
     */
    @JvmField
    var session: Session? = null

    @JvmField
    var readContinuation: Any? = null

    @JvmField
    var writeContinuation: Any? = null

    /**
     * Public and mutable so code handed this instance can publish states; observers collect state
     * instead.
     */
    @JvmField
    val stateFlow = MutableStateFlow<ConnectionState>(ConnectionStateDisconnected)

    val state: StateFlow<ConnectionState> = stateFlow.asStateFlow()

    /**
     * Logs in with the profile's stored password or its decrypted key. A failure ends in
     * ErrorState with the failure's message; nothing is thrown.
     */
    suspend fun connect(profile: ConnectionProfile) {
        // Published before any lookup, so observers see the target host even when building the
        // auth method fails.
        stateFlow.value = ConnectingState(profile.host)
        try {
            // Key decryption, preference reads and the blocking JSch connect run on the IO
            // dispatcher; session is assigned only after this block returns.
            val opened = withContext(Dispatchers.IO) {
                val secrets = viewModel.preferences.securePrefs
                val auth: AuthMethod = if (profile.authMethodType == AuthMethodType.PRIVATE_KEY) {
                    // A key-based profile with no keyId stops here and ends in ErrorState with
                    // this message.
                    val keyId = profile.keyId ?: throw IllegalStateException("No SSH key chosen for this profile")
                    // The passphrase is stored under "passphrase_" plus the key id; when it is
                    // absent, null reaches open as no passphrase.
                    PrivateKeyAuth(DecryptKeyFileAction(viewModel.sshKeyRepository, keyId)(), secrets.getString("passphrase_$keyId", null))
                } else {
                    // Profile id 7 reads "password_7"; a missing entry becomes an empty password.
                    PasswordAuth(secrets.getString("password_${profile.id}", "") ?: "")
                }
                session?.disconnect()
                open(SshConfig(profile.host, profile.port, profile.username, auth, profile.keepAliveInterval, profile.autoReconnect))
            }
            // Last-used time and last_profile_id are written only after open succeeds;
            // MainActivity reads last_profile_id for auto-connect.
            session = opened
            viewModel.profileRepository.dao.updateLastUsed(profile.id, System.currentTimeMillis())
            viewModel.preferences.sharedPreferences.edit().putLong("last_profile_id", profile.id).apply()
            (viewModel.getApplication<Application>() as? Socks5Application)?.vpnSession = this
            // Published last, once the Application holds this instance, because
            // Socks5VpnService.start needs both the registered session and ConnectedState.
            stateFlow.value = ConnectedState(profile.host)
        } catch (e: CancellationException) {
            // Rethrown so cancellation still cancels the caller instead of being reported as an
            // error state.
            throw e
        } catch (e: Exception) {
            // Falls back to toString when the exception carries no message.
            stateFlow.value = ErrorState(e.message ?: e.toString(), e)
        }
    }

    /** Closes the SSH session and publishes the disconnected state. */
    suspend fun disconnect() {
        // coroutineScope waits for every child launched by the job, so disconnect returns only
        // after that work finishes.
        coroutineScope { DisconnectSessionJob(this@VpnSession)(this) }
    }

    /**
     * A fresh JSch instance per call, so identities from earlier opens are not carried over; the
     * key is registered under the fixed name "profile-key" with its passphrase as UTF-8 bytes.
     */
    private fun open(config: SshConfig): Session {
        val jsch = JSch()
        val auth = config.authMethod
        if (auth is PrivateKeyAuth) {
            jsch.addIdentity("profile-key", auth.keyData, null, auth.passphrase?.toByteArray())
        }
        val opened = jsch.getSession(config.username, config.host, config.port)
        if (auth is PasswordAuth) opened.setPassword(auth.password)
        // No host keys are kept, so every server key is accepted.
        opened.setConfig("StrictHostKeyChecking", "no")
        // The profile default of 30000 becomes JSch's server-alive interval in milliseconds; zero
        // or negative values leave JSch's default in place.
        if (config.keepAliveInterval > 0) opened.serverAliveInterval = config.keepAliveInterval.toInt()
        // Blocks until the handshake and login finish or the timeout in milliseconds runs out; a
        // failure throws, and connect turns it into ErrorState.
        opened.connect(config.connectTimeout.toInt())
        return opened
    }
}
