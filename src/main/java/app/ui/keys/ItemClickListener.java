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

/**
 * One listener class for two clicks, chosen by action: 0 passes the payload key to the owner's
 * delete callback; any other value treats owner as a SettingsFragment and payload as a hostname to
 * remove.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int action;
    public final Object owner;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Function1 unaryCallback = (Function1) this.owner;
                SshKey sshKey = (SshKey) this.payload;
                Intrinsics.checkNotNullParameter(unaryCallback, "$onDelete");
                Intrinsics.checkNotNullParameter(sshKey, "$key");
                unaryCallback.invoke(sshKey);
                return;
            }
            default: {
                SettingsFragment settingsFragment = (SettingsFragment) this.owner;
                String str = (String) this.payload;
                Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                Intrinsics.checkNotNullParameter(str, "$hostname");
                AppPreferences preferences = settingsFragment.preferences;
                if (preferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                // Falls back to an empty object when the preference is missing or its JSON won't
                // parse, so a broken value is replaced instead of crashing the click.
                String str2 = "{}";
                SharedPreferences sharedPreferences = (SharedPreferences) preferences.sharedPreferences;
                // Stored custom hosts are a JSON object keyed by lower-case hostname
                JSONObject jSONObject = null;
                try {
                    String string = sharedPreferences.getString("custom_hosts", str2);
                    if (string != null) {
                        str2 = string;
                    }
                    jSONObject = new JSONObject(str2);
                } catch (Exception unused) {
                }
                if (jSONObject == null) {
                    jSONObject = new JSONObject();
                }
                // Locale.ROOT keeps lower-casing the same on every device locale; removing a key
                // that isn't present leaves the object unchanged.
                String lowerCase = StringsKt.trim(str).toString().toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                jSONObject.remove(lowerCase);
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the refresh below already sees the removal.
                sharedPreferences.edit().putString("custom_hosts", jSONObject.toString()).apply();
                settingsFragment.refreshCustomHosts();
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
