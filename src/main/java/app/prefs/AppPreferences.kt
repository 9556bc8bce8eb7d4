package app.prefs

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

/**
 * The app's settings. sharedPreferences holds local_socks_port, dns_server, last_profile_id,
 * custom_hosts (a JSON object of lower-case hostname to IPv4 address), auto_connect and
 * start_on_boot; securePrefs, a private file of its own, holds password_<profileId> and
 * passphrase_<keyId>.
 */
class AppPreferences(context: Context) {
    @JvmField
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("socks5_prefs", Context.MODE_PRIVATE)

    val securePrefs: SharedPreferences =
        context.getSharedPreferences("socks5_secure_prefs", Context.MODE_PRIVATE)

    /** The stored custom hosts; a missing or unreadable value gives an empty map. */
    fun customHosts(): MutableMap<String, String> = hostsFromJson(sharedPreferences.getString("custom_hosts", "{}"))

    fun savePassword(password: String, profileId: Long) {
        securePrefs.edit().putString("password_$profileId", password).apply()
    }

    companion object {
        /** Custom hosts from their JSON form (hostname to IPv4 address); null or unreadable JSON gives none. */
        fun hostsFromJson(json: String?): MutableMap<String, String> {
            val hosts = mutableMapOf<String, String>()
            try {
                val hostsJson = JSONObject(json ?: "{}")
                for (name in hostsJson.keys()) hosts[name] = hostsJson.getString(name)
            } catch (_: Exception) {
            }
            return hosts
        }
    }
}
