/*
 * Runs the connection screen under Robolectric against a local SSH server and a TCP echo server,
 * both started before each test and closed after it. Each test saves profiles through the view
 * model, clicks the connect button, and then checks the screen state, the recorded VPN service
 * intents, and the local SOCKS5 proxy. The proxy is driven with raw SOCKS5 bytes to check relaying
 * and reply codes. Other tests cover failed logins, key login, the no-profile path, navigation
 * from the profile list, traffic counters, and SshConfig equality.
 */
package com.talrerel

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import app.connection.MainViewModel
import app.ssh.ErrorState
import app.ssh.SshConfig
import app.ssh.keys.GenerateSshKeyAction
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talrerel.data.model.AuthMethodType
import com.talrerel.data.model.ConnectionProfile
import com.talrerel.testing.AppTest
import com.talrerel.testing.TestSshServer
import com.talrerel.ui.MainActivity
import com.talrerel.ui.connection.ConnectionStatusFragment
import com.talrerel.ui.profiles.ProfileListFragment
import com.talrerel.vpn.Socks5VpnService
import java.io.DataInputStream
import java.net.ConnectException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ConnectionTest : AppTest() {
    private lateinit var ssh: TestSshServer
    private lateinit var echo: ServerSocket
    private lateinit var activity: MainActivity
    /**
     * Read through activity each time, so it is valid only after startApp has set activity.
     */
    private val viewModel: MainViewModel get() = activity.viewModel
    /**
     * Picked once per test instance and written to preferences in startWith, so the proxy listens
     * where socks() connects.
     */
    private val socksPort = TestSshServer.freePort()

    @Before
    fun startServers() {
        ssh = TestSshServer()
        echo = TestSshServer.startEchoServer()
    }

    /**
     * The proxy and session exist only if a test started the app; they are stopped before the
     * servers close so no relay is left writing to a closed socket.
     */
    @After
    fun stopServers() {
        if (::activity.isInitialized) {
            viewModel.proxyServer?.stop()
            runBlocking { viewModel.vpnSession.disconnect() }
        }
        ssh.close()
        echo.close()
    }

    /**
     * Saves each profile and pairs it with the password at the same index; a profile without one
     * gets no stored password. It waits until both the spinner and the view model show the
     * profiles; the spinner count is at least 1, so it holds one item when no profile is saved.
     */
    private fun startWith(vararg profiles: ConnectionProfile, passwords: List<String> = emptyList()): MainActivity {
        activity = startApp()
        viewModel.preferences.sharedPreferences.edit().putInt("local_socks_port", socksPort).apply()
        profiles.forEachIndexed { i, profile ->
            val id = runBlocking { viewModel.saveProfile(profile) }
            passwords.getOrNull(i)?.let { viewModel.preferences.savePassword(it, id) }
        }
        waitFor("the profiles in the spinner") { spinner().adapter.count == maxOf(1, profiles.size) && viewModel.profiles.value.size == profiles.size }
        return activity
    }

    private fun profile(name: String = "test", port: Int = ssh.port(), type: AuthMethodType = AuthMethodType.PASSWORD, keyId: Long? = null) =
        ConnectionProfile(name = name, host = "127.0.0.1", port = port, username = TestSshServer.USER, authMethodType = type, keyId = keyId)

    private fun spinner(): Spinner = activity.requireViewById(R.id.profileSpinner)
    private fun status() = activity.requireViewById<TextView>(R.id.statusText).text.toString()
    private fun button(): Button = activity.requireViewById(R.id.connectButton)
    private fun indicatorColor() = (activity.requireViewById<View>(R.id.statusIndicator).background as ColorDrawable).color

    /**
     * Does the SOCKS5 greeting (version 5, one method, no authentication), expects the server to
     * choose method 0, and sends the request. It returns the socket and a 10-byte reply, the size
     * of a reply with an IPv4 bound address. The 10-second timeout turns a silent proxy into a
     * failure.
     */
    private fun socks(vararg request: Byte): Pair<Socket, ByteArray> {
        val socket = Socket(InetAddress.getByName("127.0.0.1"), socksPort)
        socket.soTimeout = 10_000
        val output = socket.getOutputStream()
        val input = DataInputStream(socket.getInputStream())
        output.write(byteArrayOf(5, 1, 0))
        assertArrayEquals(byteArrayOf(5, 0), ByteArray(2).also { input.readFully(it) })
        output.write(request)
        return socket to ByteArray(10).also { input.readFully(it) }
    }

    /**
     * Builds a SOCKS5 request for an IPv4 loopback target with the port big-endian; for example,
     * port 8080 gives the two bytes 0x1F and 0x90.
     */
    private fun connectRequest(command: Int, port: Int) =
        byteArrayOf(5, command.toByte(), 0, 1, 127, 0, 0, 1, (port shr 8).toByte(), port.toByte())

    @Test
    fun passwordLoginConnectsTheProxyRelaysThroughSshAndDisconnectStopsAll() {
        startWith(profile(), passwords = listOf(TestSshServer.PASSWORD))
        assertTrue(spinner().isEnabled)
        assertEquals("test", spinner().selectedItem)
        button().performClick()
        waitFor("Connected") { status() == "Connected" }
        assertEquals("127.0.0.1", activity.requireViewById<TextView>(R.id.serverHostText).text.toString())
        assertEquals("Disconnect", button().text.toString())
        assertTrue(button().isEnabled)
        assertFalse(spinner().isEnabled)
        assertEquals(activity.getColor(R.color.status_connected), indicatorColor())

        val saved = viewModel.profiles.value.single()
        // lastUsedAt is updated after connecting, so it is polled rather than read once.
        waitFor("lastUsedAt") { viewModel.profiles.value.single().lastUsedAt > 0 }
        assertEquals(saved.id, viewModel.preferences.sharedPreferences.getLong("last_profile_id", -1))
        // The application must hold the very session the view model uses, which lets the VPN test
        // find it there.
        assertSame(viewModel.vpnSession, (activity.application as Socks5Application).vpnSession)
        val vpn = shadowOf(activity.application).nextStartedService
        assertEquals(Socks5VpnService.ACTION_CONNECT, vpn.action)
        // With no DNS preference saved, the connect intent carries the default server and an empty
        // JSON object for the custom hosts.
        assertEquals("1.1.1.1", vpn.getStringExtra("dns_server"))
        assertEquals("{}", vpn.getStringExtra("custom_hosts"))

        waitFor("the proxy") { viewModel.proxyServer?.serverSocket != null }
        val (client, reply) = socks(*connectRequest(1, echo.localPort))
        // Reply code 0 means the proxy opened the channel to the echo server.
        assertEquals(0, reply[1].toInt())
        client.use {
            it.getOutputStream().write("hello through ssh".toByteArray())
            // 17 is the byte length of "hello through ssh", so readFully returns once the whole
            // echo is back.
            val back = ByteArray(17).also { bytes -> DataInputStream(it.getInputStream()).readFully(bytes) }
            assertEquals("hello through ssh", String(back))
        }

        button().performClick()
        waitFor("Disconnected") { status() == "Disconnected" && viewModel.proxyServer == null }
        assertEquals("Connect", button().text.toString())
        assertNull((activity.application as Socks5Application).vpnSession)
        assertEquals(Socks5VpnService.ACTION_DISCONNECT, shadowOf(activity.application).nextStartedService.action)
        // After disconnect the listener is closed, so a plain connect to the port is refused.
        assertThrows(ConnectException::class.java) { Socket(InetAddress.getByName("127.0.0.1"), socksPort).close() }
    }

    @Test
    fun theProxyRefusesOtherCommandsAndReportsUnreachableTargets() {
        startWith(profile(), passwords = listOf(TestSshServer.PASSWORD))
        button().performClick()
        waitFor("the proxy") { status() == "Connected" && viewModel.proxyServer?.serverSocket != null }
        // Command 2 is BIND, which gets reply code 7, command not supported.
        val (bind, bindReply) = socks(*connectRequest(2, echo.localPort))
        bind.close()
        assertEquals(7, bindReply[1].toInt())
        // Nothing listens on a fresh free port, so the proxy reports code 5, connection refused.
        val (closed, closedReply) = socks(*connectRequest(1, TestSshServer.freePort()))
        closed.close()
        assertEquals(5, closedReply[1].toInt())
        // Address type 9 is not a SOCKS5 type and gets code 8; the reply is still read as 10
        // bytes.
        val (badType, badTypeReply) = socks(5, 1, 0, 9)
        badType.close()
        assertEquals(8, badTypeReply[1].toInt())
    }

    @Test
    fun aWrongPasswordOrARefusedPortEndsInTheErrorState() {
        // The first profile has the wrong password; the second has the right password but points
        // at a port with no server.
        startWith(profile(name = "bad password"), profile(name = "no server", port = TestSshServer.freePort()),
            passwords = listOf("wrong", TestSshServer.PASSWORD))
        button().performClick()
        waitFor("the error") { viewModel.vpnSession.state.value is ErrorState }
        // Lets the UI catch up with the error state before the status text and colour are
        // compared.
        idle()
        assertEquals((viewModel.vpnSession.state.value as ErrorState).message, status())
        assertEquals(activity.getColor(R.color.status_error), indicatorColor())
        assertEquals("Connect", button().text.toString())
        assertTrue(button().isEnabled)

        // Selects the second profile so that the next click uses the refused port.
        spinner().setSelection(1)
        idle()
        button().performClick()
        waitFor("the second error") {
            (viewModel.vpnSession.state.value as? ErrorState)?.message?.contains("Connection refused") == true
        }
        // A failed connect leaves no session on the application.
        assertNull((activity.application as Socks5Application).vpnSession)
    }

    @Test
    fun aStoredKeyLogsIn() {
        activity = startApp()
        val keys = viewModel.sshKeyRepository
        // Generates and stores an Ed25519 key on the IO dispatcher and returns its id, which the
        // profile then refers to.
        val keyId = runBlocking(Dispatchers.IO) { GenerateSshKeyAction("Ed25519", 256, keys, "login", "")() }
        // The stored public key line is what goes into the server's authorized keys.
        val publicKey = runBlocking { keys.dao.getKeyById(keyId) }!!.publicKey
        assertTrue(publicKey.startsWith("ssh-ed25519 "))
        // The middle field of the public key line is the key body the test server matches.
        ssh.authorizedKeys.add(publicKey.split(" ")[1])
        runBlocking { viewModel.saveProfile(profile(type = AuthMethodType.PRIVATE_KEY, keyId = keyId)) }
        waitFor("the profile") { viewModel.profiles.value.size == 1 }
        button().performClick()
        waitFor("Connected") { status() == "Connected" }
    }

    @Test
    fun connectWithoutAProfileShowsAToastAndOpensTheProfiles() {
        activity = startApp()
        // The spinner is disabled while no profile exists, yet the button still reacts with a
        // toast and a switch to the profile list.
        assertFalse(spinner().isEnabled)
        button().performClick()
        idle()
        assertEquals("Select or add a profile first", ShadowToast.getTextOfLatestToast())
        assertTrue(currentScreen(activity) is ProfileListFragment)
    }

    @Test
    fun connectingFromTheProfileListShowsTheConnectionScreen() {
        startWith(profile(name = "from list"), passwords = listOf(TestSshServer.PASSWORD))
        // Switches to the profile list first, so the test covers connecting from a row rather than
        // from the status screen.
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.profileList
        idle()
        waitFor("the row") { activity.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.profileList).adapter!!.itemCount == 1 }
        // row() lays out the list so the first row's view exists before its connect button is
        // clicked.
        row(activity.requireViewById(R.id.profileList), 0).requireViewById<View>(R.id.connectButton).performClick()
        idle()
        assertTrue(currentScreen(activity) is ConnectionStatusFragment)
        waitFor("Connected") { status() == "Connected" }
        // The bottom navigation must follow the switch back to the status screen.
        assertEquals(R.id.connectionStatusFragment, activity.requireViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
    }

    @Test
    fun theCountersShowTheTunnelsTraffic() {
        activity = startApp()
        val traffic = (activity.application as Socks5Application).trafficStats
        traffic.bytesDownCounter.set(1536)
        traffic.bytesUpCounter.set(300)
        traffic.activeConnectionsCounter.set(2)
        // The counters are published only by publishSnapshot; setting them alone changes nothing
        // on screen.
        traffic.publishSnapshot()
        // 1536 bytes are shown as 1536 / 1024 = 1.5 KB, while 300 stays in bytes.
        waitFor("the counters") { activity.requireViewById<TextView>(R.id.trafficDownText).text.toString() == "1.5 KB" }
        assertEquals("300 B", activity.requireViewById<TextView>(R.id.trafficUpText).text.toString())
        assertEquals("2 connections", activity.requireViewById<TextView>(R.id.activeConnectionsText).text.toString())
    }

    @Test
    fun configsWithoutAnAuthMethodCompareAndHashAlike() {
        // Two configs with a null auth method must be equal and have equal hash codes.
        val config = SshConfig("127.0.0.1", 22, TestSshServer.USER, null, 0L, false)
        val same = SshConfig("127.0.0.1", 22, TestSshServer.USER, null, 0L, false)
        assertEquals(config, same)
        assertEquals(config.hashCode(), same.hashCode())
    }
}
