/*
 * Robolectric tests for the settings screen, auto-connect at start and the boot receiver. The
 * settings tests open the screen through the bottom navigation and edit fields, switches and the
 * custom hosts dialog. They then read the results straight from the shared preferences and from
 * the view model's customHosts. The auto-connect test runs a local SSH server and restarts the
 * activity so startup reads the stored settings.
 */
package com.talrerel

import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talrerel.data.model.ConnectionProfile
import com.talrerel.receiver.BootReceiver
import com.talrerel.testing.AppTest
import com.talrerel.testing.TestSshServer
import com.talrerel.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTest() {
    private lateinit var activity: MainActivity
    /**
     * A getter, so it reads the preferences of whichever activity openSettings assigned last.
     */
    private val prefs get() = activity.viewModel.preferences.sharedPreferences

    private fun openSettings() {
        activity = startApp()
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.settingsFragment
        idle()
    }

    /**
     * Returns the dialog even after the positive button, so callers can check whether it closed.
     */
    private fun addHost(hostname: String, ip: String): AlertDialog {
        activity.requireViewById<View>(R.id.addCustomHostButton).performClick()
        idle()
        val dialog = latestDialog()
        dialog.requireViewById<EditText>(R.id.hostnameInput).setText(hostname)
        dialog.requireViewById<EditText>(R.id.ipInput).setText(ip)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        return dialog
    }

    private fun hostRows(): List<String> {
        val list = activity.requireViewById<LinearLayout>(R.id.customHostsList)
        return (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.customHostText).text.toString() }
    }

    @Test
    fun settingsAreStoredAsTypedAndCustomHostsCanBeAddedAndRemoved() {
        openSettings()
        val dns = activity.requireViewById<EditText>(R.id.dnsServerInput)
        assertEquals("1.1.1.1", dns.text.toString())
        dns.setText(" 127.0.0.1 ")
        // Each text change is saved at once, with surrounding spaces trimmed.
        assertEquals("127.0.0.1", prefs.getString("dns_server", null))
        dns.setText("   ")
        // A blank DNS entry is not saved; the earlier value stays.
        assertEquals("127.0.0.1", prefs.getString("dns_server", null))

        val port = activity.requireViewById<EditText>(R.id.socksPortInput)
        assertEquals("1080", port.text.toString())
        port.setText("2080")
        assertEquals(2080, prefs.getInt("local_socks_port", 0))
        // Each of these is refused: 0 and 65536 lie outside 1 to 65535, 99999999999 does not fit
        // an Int, and "abc" and "" are not numbers.
        for (bad in listOf("0", "65536", "99999999999", "abc", "")) {
            port.setText(bad)
            assertEquals(2080, prefs.getInt("local_socks_port", 0))
        }
        // 65535, the top of the range, is accepted.
        port.setText("65535")
        assertEquals(65535, prefs.getInt("local_socks_port", 0))

        activity.requireViewById<CompoundButton>(R.id.autoConnectSwitch).performClick()
        activity.requireViewById<CompoundButton>(R.id.startOnBootSwitch).performClick()
        assertTrue(prefs.getBoolean("auto_connect", false))
        assertTrue(prefs.getBoolean("start_on_boot", false))
        activity.requireViewById<CompoundButton>(R.id.autoConnectSwitch).performClick()
        assertFalse(prefs.getBoolean("auto_connect", true))

        // The hostname is stored lower-cased and the IP trimmed; a valid entry closes the dialog.
        assertFalse(addHost("Printer.LAN", " 192.168.1.50 ").isShowing)
        assertFalse(addHost("nas", "10.0.0.2").isShowing)
        // Rows are sorted by hostname, so "nas" comes before "printer.lan" although it was added
        // second.
        assertEquals(listOf("nas \u2192 10.0.0.2", "printer.lan \u2192 192.168.1.50"), hostRows())
        assertEquals(mapOf("printer.lan" to "192.168.1.50", "nas" to "10.0.0.2"), activity.viewModel.preferences.customHosts())

        val list = activity.requireViewById<LinearLayout>(R.id.customHostsList)
        // Child 0 is the "nas" row, so removing it leaves only the printer.
        list.getChildAt(0).requireViewById<View>(R.id.removeCustomHostButton).performClick()
        assertEquals(listOf("printer.lan \u2192 192.168.1.50"), hostRows())
        // Custom hosts are kept as one JSON object under custom_hosts.
        assertEquals("{\"printer.lan\":\"192.168.1.50\"}", JSONObject(prefs.getString("custom_hosts", "{}")!!).toString())
    }

    @Test
    fun badHostnamesAndAddressesAreRefusedWithAToastAndTheDialogStaysOpen() {
        openSettings()
        // Refused in turn: an empty name, a label starting with a hyphen, an empty label, an
        // underscore, a trailing dot and 254 characters, one over 253.
        for (hostname in listOf("", "-a.lan", "a..b", "a_b", "host.", "a".repeat(254))) {
            val dialog = addHost(hostname, "10.0.0.1")
            assertTrue(dialog.isShowing)
            assertEquals("Invalid hostname", ShadowToast.getTextOfLatestToast())
            dialog.dismiss()
        }
        // Refused in turn: three parts, an IPv6 address, a name, a leading zero and an octet of
        // 256.
        for (ip in listOf("10.0.0", "::1", "printer", "010.0.0.1", "256.1.1.1")) {
            val dialog = addHost("my-host.lan", ip)
            assertTrue(dialog.isShowing)
            assertEquals("Invalid IPv4 address", ShadowToast.getTextOfLatestToast())
            dialog.dismiss()
        }
        assertTrue(hostRows().isEmpty())
        // Null shows that no failed attempt ever wrote the preference.
        assertNull(prefs.getString("custom_hosts", null))
    }

    @Test
    fun withAutoConnectOnTheAppConnectsTheLastProfileAtStart() {
        TestSshServer().use { ssh ->
            val setup = startApp()
            val id = runBlocking {
                setup.viewModel.saveProfile(ConnectionProfile(name = "auto", host = "127.0.0.1", port = ssh.port(), username = TestSshServer.USER))
            }
            setup.viewModel.preferences.savePassword(TestSshServer.PASSWORD, id)
            setup.viewModel.preferences.sharedPreferences.edit()
                .putBoolean("auto_connect", true).putLong("last_profile_id", id)
                .putInt("local_socks_port", TestSshServer.freePort()).apply()
            // The first activity only prepared the stored settings; it is torn down so the next
            // start reads them fresh.
            controller.pause().stop().destroy()

            // Assigning controller keeps AppTest's teardown destroying this second activity too.
            controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
            activity = controller.get()
            waitFor("the automatic connection") {
                activity.requireViewById<TextView>(R.id.statusText).text.toString() == "Connected"
            }
            // Stops the proxy and the SSH session before the server closes at the end of use.
            activity.viewModel.proxyServer?.stop()
            runBlocking { activity.viewModel.vpnSession.disconnect() }
        }
    }

    @Test
    fun bootReceiverIsRegisteredForBootCompletedAndOnlyReadsItsSetting() {
        val context = RuntimeEnvironment.getApplication()
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        val receivers = context.packageManager.queryBroadcastReceivers(boot, 0)
        assertTrue(receivers.any { it.activityInfo.name == BootReceiver::class.java.name })
        // Even with start on boot set and a last profile id stored, the receiver must start
        // neither a service nor an activity.
        context.getSharedPreferences("socks5_prefs", 0).edit().putBoolean("start_on_boot", true).putLong("last_profile_id", 3).apply()
        BootReceiver().onReceive(context, boot)
        assertNull(shadowOf(context).nextStartedService)
        assertNull(shadowOf(context).nextStartedActivity)
    }
}
