/*
 * Stores a settings switch's checked state in the fragment's shared preferences each time it
 * changes. type picks the boolean key, and a type with no matching case stores nothing. The owner
 * must be a SettingsFragment whose preferences are already initialized: both cases cast it, and
 * both throw if preferences is still unset.
 */
package settings.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.talrerel.ui.settings.SettingsFragment;

import app.prefs.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

/** type: 0 = auto_connect, 1 = start_on_boot. */
public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object owner;

    public SettingsSwitchListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A single class serves several switches, and type picks the preference key, so a new key
        // needs its own case here.
        switch (type) {
            case 0: {
                SettingsFragment fragment = (SettingsFragment) owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AppPreferences appPreferences = fragment.preferences;
                if (appPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                SharedPreferences prefs = appPreferences.sharedPreferences;
                // apply() makes the value visible to later reads at once and writes it to disk in
                // the background. Toggling quickly twice leaves the last state stored.
                prefs.edit().putBoolean("auto_connect", isChecked).apply();
                break;
            }
            case 1: {
                SettingsFragment fragment = (SettingsFragment) owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AppPreferences appPreferences = fragment.preferences;
                if (appPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                SharedPreferences prefs = appPreferences.sharedPreferences;
                // Same path as case 0 with a different key; the two cases share no code, so a
                // change to one must be repeated in the other.
                prefs.edit().putBoolean("start_on_boot", isChecked).apply();
                break;
            }
        }
    }
}
