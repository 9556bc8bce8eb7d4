/*
 * Handles a click on the custom hosts dialog. It trims both fields, checks the hostname, then
 * checks that the IP is a literal IPv4 address. On success it merges the pair into the JSON object
 * kept under the custom_hosts preference, asks the fragment to refresh, and dismisses the dialog.
 * Any failed check writes nothing and shows a short toast instead.
 */
package settings.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import com.talrerel.R;
import com.talrerel.ui.settings.SettingsFragment;

import app.prefs.AppPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/** Click handler of the custom hosts dialog: validates and stores a hostname/IPv4 pair. */
public final class CustomHostDialogListener implements DialogInterface.OnClickListener {
    public final EditText hostnameInput;
    public final EditText ipInput;
    public final SettingsFragment fragment;
    public final Context context;

    public CustomHostDialogListener(EditText hostnameInput, EditText ipInput, SettingsFragment fragment, Context context) {
        this.hostnameInput = hostnameInput;
        this.ipInput = ipInput;
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText hostnameInput = this.hostnameInput;
        EditText ipInput = this.ipInput;
        SettingsFragment fragment = this.fragment;
        Context context = this.context;
        // These checks throw if any captured value is null, before either field is read.
        Intrinsics.checkNotNullParameter(hostnameInput, "$hostnameInput");
        Intrinsics.checkNotNullParameter(ipInput, "$ipInput");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");

        String hostname = StringsKt.trim(hostnameInput.getText().toString()).toString();
        String ip = StringsKt.trim(ipInput.getText().toString()).toString();

        // The message starts as the hostname error and switches to the IP error only after the
        // hostname passes, so the toast always names the first check that failed.
        int msgResId = R.string.custom_hosts_invalid_hostname;

        // After trimming, the hostname must have 1 to 253 characters; a 254-character name fails
        // here before the pattern is tried.
        if (hostname.length() != 0 && hostname.length() < 254) {
            // Each dot-separated label must start and end with a letter or digit, with hyphens
            // allowed inside. So my-host.lan passes, while -host.lan, host-.lan, a..b and host.
            // fail. Label length is not limited.
            Pattern pattern = Pattern.compile("^([a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)*[a-zA-Z0-9]([a-zA-Z0-9-]*[a-zA-Z0-9])?$");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");

            if (pattern.matcher(hostname).matches()) {
                // Only a literal IPv4 address is accepted
                boolean validIp;
                try {
                    // The IP passes only if it parses, its canonical text equals the input, and it
                    // is IPv4. So ::1 fails as IPv6, a name such as example.com fails because its
                    // address text differs, and any lookup exception counts as invalid.
                    InetAddress inetAddress = InetAddress.getByName(ip);
                    validIp = Intrinsics.areEqual(inetAddress.getHostAddress(), ip) && (inetAddress instanceof Inet4Address);
                } catch (Exception e) {
                    validIp = false;
                }
                if (validIp) {
                    AppPreferences appPreferences = fragment.preferences;
                    if (appPreferences == null) {
                        // Saving before the fragment's preferences are set throws instead of
                        // writing.
                        Intrinsics.throwUninitializedPropertyAccessException("preferences");
                        throw null;
                    }
                    Map<String, String> map = appPreferences.customHosts();
                    String lowerCase = hostname.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                    map.containsKey(lowerCase);

                    // Store the mapping in the custom_hosts JSON object
                    AppPreferences appPreferences2 = fragment.preferences;
                    if (appPreferences2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("preferences");
                        throw null;
                    }
                    SharedPreferences prefs = appPreferences2.sharedPreferences;
                    Intrinsics.checkNotNullParameter(ip, "ip");
                    // A missing value starts from an empty object, and so does stored text that is
                    // not valid JSON; in that second case the earlier entries are dropped on this
                    // write.
                    String existing = prefs.getString("custom_hosts", "{}");
                    if (existing == null) {
                        existing = "{}";
                    }
                    JSONObject hosts;
                    try {
                        hosts = new JSONObject(existing);
                    } catch (Exception e) {
                        hosts = new JSONObject();
                    }
                    try {
                        // The key is the lower-cased hostname, so adding Host.LAN after host.lan
                        // replaces the earlier IP instead of adding a second entry.
                        hosts.put(StringsKt.trim(hostname).toString().toLowerCase(Locale.ROOT),
                                StringsKt.trim(ip).toString());
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so later reads of these preferences see the new map.
                    prefs.edit().putString("custom_hosts", hosts.toString()).apply();

                    fragment.refreshCustomHosts();
                    dialog.dismiss();
                    return; // dismiss on success
                }
                // Invalid IP address message
                msgResId = R.string.custom_hosts_invalid_ip;
            }
        }

        Toast.makeText(context, msgResId, Toast.LENGTH_SHORT).show();
    }
}
