/*
 * Reacts to the boot-completed broadcast by reading the start_on_boot preference, which defaults
 * to false, and returns early when it is off; any other broadcast action does nothing.
 */
package com.talrerel.receiver;

import app.prefs.AppPreferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // intent.getAction() can be null, and Intrinsics.areEqual compares it without throwing.
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            SharedPreferences prefs = new AppPreferences(context).sharedPreferences;
            if (!prefs.getBoolean("start_on_boot", false)) {
                return;
            }
            // The stored profile id is read but not acted on
            prefs.getLong("last_profile_id", -1L);
        }
    }
}
