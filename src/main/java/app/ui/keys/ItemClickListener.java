/*
 * Click listener for two row buttons, picked by the action code: 0 passes an SshKey to a delete
 * callback, and any other value removes a hostname from the custom-host map stored in shared
 * preferences and then refreshes the settings screen. The owner and payload are untyped and cast
 * per branch, so each code must come with the matching types.
 */
package app.ui.keys;

import android.content.SharedPreferences;
import android.view.View;

import com.talrerel.data.model.SshKey;
import com.talrerel.ui.settings.SettingsFragment;

import app.prefs.AppPreferences;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Locale;

import org.json.JSONObject;

public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Function1 onDelete = (Function1) this.owner;
                SshKey sshKey = (SshKey) this.payload;
                Intrinsics.checkNotNullParameter(onDelete, "$onDelete");
                Intrinsics.checkNotNullParameter(sshKey, "$key");
                // The callback decides what deleting means; KeyListAdapter passes its delete
                // handler here.
                onDelete.invoke(sshKey);
                return;
            }
            default: {
                SettingsFragment fragment = (SettingsFragment) this.owner;
                String hostname = (String) this.payload;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(hostname, "$hostname");
                AppPreferences preferences = fragment.preferences;
                if (preferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                // A missing or null stored value falls back to the empty object "{}"; malformed
                // JSON is swallowed by the catch and also starts from an empty object, so a
                // corrupt value is overwritten by the save below.
                String stored = "{}";
                SharedPreferences sharedPreferences = preferences.sharedPreferences;
                // Stored custom hosts are a JSON object keyed by lower-case hostname
                JSONObject hosts = null;
                try {
                    String string = sharedPreferences.getString("custom_hosts", stored);
                    if (string != null) {
                        stored = string;
                    }
                    hosts = new JSONObject(stored);
                } catch (Exception e) {
                }
                if (hosts == null) {
                    hosts = new JSONObject();
                }
                // Keys are matched after trimming and lower-casing with Locale.ROOT, so "
                // Example.COM " removes "example.com"; removing an absent key changes nothing, but
                // the map is still rewritten.
                String lowerCase = StringsKt.trim(hostname).toString().toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                hosts.remove(lowerCase);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                sharedPreferences.edit().putString("custom_hosts", hosts.toString()).apply();
                fragment.refreshCustomHosts();
                return;
            }
        }
    }

    public ItemClickListener(Object owner, int action, Object payload) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }
}
