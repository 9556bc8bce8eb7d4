/*
 * Saves a settings text field to the fragment's preferences after every edit, not only when
 * editing ends. type 0 stores trimmed text, and every other type stores a parsed port. Input that
 * fails its check is skipped, so the stored value stays at the last accepted one.
 */
package settings.listeners;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import com.talrerel.ui.settings.SettingsFragment;

import app.prefs.AppPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/**
 * type: 0 = DNS server, otherwise local SOCKS port.
 */
public final class SettingsTextWatcher implements TextWatcher {
    public final SettingsFragment fragment;
    public final int type;

    public SettingsTextWatcher(SettingsFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    /**
     * Only the final text is used, so these two hooks do nothing.
     */
    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        switch (type) {
            case 0: {
                String text = s != null ? s.toString() : null;
                String nonNull = text == null ? "" : text;
                String trimmed = StringsKt.trim(nonNull).toString();
                // Blank or whitespace-only text is not written, so clearing the field keeps the
                // old server. Otherwise each keystroke stores the partial text: typing 1.1 stores
                // 1, then 1., then 1.1.
                if ((trimmed.length() > 0 ? trimmed : null) != null) {
                    AppPreferences appPreferences = fragment.preferences;
                    if (appPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("preferences");
                        throw null;
                    }
                    SharedPreferences prefs = appPreferences.sharedPreferences;
                    prefs.edit().putString("dns_server", trimmed).apply();
                }
                break;
            }
            default: {
                String text = s != null ? s.toString() : null;
                String nonNull = text == null ? "" : text;
                String trimmed = StringsKt.trim(nonNull).toString();
                // The port must parse as an int from 1 to 65535, so 0, 70000, abc and an empty
                // field are ignored. Typing 8080 stores 8, 80, 808 and finally 8080, because each
                // prefix is itself valid.
                Integer intValue = StringsKt.toIntOrNull(trimmed);
                Integer newVal = (intValue == null || !new IntRange(1, 65535).contains(intValue)) ? null : intValue;
                if (newVal != null) {
                    int port = newVal.intValue();
                    AppPreferences appPreferences = fragment.preferences;
                    if (appPreferences == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("preferences");
                        throw null;
                    }
                    SharedPreferences prefs = appPreferences.sharedPreferences;
                    prefs.edit().putInt("local_socks_port", port).apply();
                }
                break;
            }
        }
    }
}
