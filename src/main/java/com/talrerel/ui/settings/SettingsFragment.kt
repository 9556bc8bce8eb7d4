/*
 * Fills each settings control from SharedPreferences through AppPreferences before attaching its
 * listener, and rebuilds the custom host rows from the stored map. The two text fields share one
 * watcher class and the two switches share one listener class, told apart by the number each gets.
 * The add dialog's OK button is rewired after show() so the listener decides whether the dialog
 * closes.
 */
package com.talrerel.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.prefs.AppPreferences
import app.ui.keys.ItemClickListener
import com.talrerel.R
import settings.listeners.CustomHostDialogListener
import settings.listeners.SettingsSwitchListener
import settings.listeners.SettingsTextWatcher

/** Settings: DNS server, local SOCKS port, auto-connect and start-on-boot, and the custom hosts. */
class SettingsFragment : Fragment(R.layout.fragment_settings) {
    /**
     * Created in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var preferences: AppPreferences

    /**
     * Set only between onViewCreated and onDestroyView, so no destroyed views are kept.
     * refreshCustomHosts does nothing while it is null.
     */
    private var customHostsList: LinearLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        preferences = AppPreferences(requireContext())
        val prefs = preferences.sharedPreferences
        view.requireViewById<EditText>(R.id.dnsServerInput).apply {
            setText(prefs.getString("dns_server", "1.1.1.1"))
            addTextChangedListener(SettingsTextWatcher(this@SettingsFragment, 0))
        }
        view.requireViewById<EditText>(R.id.socksPortInput).apply {
            // Defaults to 1080, the same value as ConnectionProfile's localSocksPort.
            setText(prefs.getInt("local_socks_port", 1080).toString())
            addTextChangedListener(SettingsTextWatcher(this@SettingsFragment, 1))
        }
        view.requireViewById<CompoundButton>(R.id.autoConnectSwitch).apply {
            // Checked before the listener is attached, for the same reason as the text fields.
            isChecked = prefs.getBoolean("auto_connect", false)
            setOnCheckedChangeListener(SettingsSwitchListener(0, this@SettingsFragment))
        }
        view.requireViewById<CompoundButton>(R.id.startOnBootSwitch).apply {
            isChecked = prefs.getBoolean("start_on_boot", false)
            setOnCheckedChangeListener(SettingsSwitchListener(1, this@SettingsFragment))
        }
        customHostsList = view.findViewById(R.id.customHostsList)
        view.requireViewById<View>(R.id.addCustomHostButton).setOnClickListener { showAddCustomHostDialog() }
        refreshCustomHosts()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        customHostsList = null
    }

    /** Lists the stored custom hosts, each with its remove button. */
    fun refreshCustomHosts() {
        // Returns before touching preferences when the view is gone or not yet created.
        val list = customHostsList ?: return
        // Every call rebuilds the list from scratch, so removed hosts disappear and no row is
        // duplicated.
        list.removeAllViews()
        // Sorted by hostname, so "a.lan" is listed before "b.lan" whatever order storage returns.
        for ((hostname, ip) in preferences.customHosts().toSortedMap()) {
            // The list is passed for layout parameters only; addView below attaches the row.
            val row = layoutInflater.inflate(R.layout.item_custom_host, list, false)
            row.requireViewById<TextView>(R.id.customHostText).text = "$hostname \u2192 $ip"
            // Each remove button gets its own listener carrying the hostname of its row.
            row.requireViewById<View>(R.id.removeCustomHostButton).setOnClickListener(ItemClickListener(this, 1, hostname))
            list.addView(row)
        }
    }

    private fun showAddCustomHostDialog() {
        // No parent, since the dialog owns the form.
        val form = layoutInflater.inflate(R.layout.dialog_custom_host, null)
        val listener = CustomHostDialogListener(
            form.findViewById(R.id.hostnameInput), form.findViewById(R.id.ipInput), this, requireContext()
        )
        // show() must run before getButton, which returns null for a dialog that has not been
        // shown.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.add_custom_host)
            .setView(form)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .show()
        // OK closes the dialog only when the listener accepts the entry; a bad one keeps it open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // Passes the dialog and BUTTON_POSITIVE, as AlertDialog would, so the listener can
            // dismiss the dialog itself.
            listener.onClick(dialog, AlertDialog.BUTTON_POSITIVE)
        }
    }
}
