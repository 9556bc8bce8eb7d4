/*
 * Forwards a row button click to the callback given for that button, passing the profile fixed
 * when the listener was made.
 */
package app.profiles.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.talrerel.data.model.ConnectionProfile;

public final class ProfileActionListener implements View.OnClickListener {
    public final int action;
    public final Function1 callback;
    /**
     * Fixed at construction, so a click reports the profile the row showed when it was bound.
     */
    public final ConnectionProfile profile;

    public ProfileActionListener(Function1 callback, ConnectionProfile profile, int action) {
        this.action = action;
        this.callback = callback;
        this.profile = profile;
    }

    @Override
    public final void onClick(View view) {
        // All three branches do the same thing; action only changes the name the null checks
        // report, such as $onConnect for 0.
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(callback, "$onConnect");
                Intrinsics.checkNotNullParameter(profile, "$profile");
                callback.invoke(profile);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(callback, "$onEdit");
                Intrinsics.checkNotNullParameter(profile, "$profile");
                callback.invoke(profile);
                return;
            default:
                Intrinsics.checkNotNullParameter(callback, "$onDelete");
                Intrinsics.checkNotNullParameter(profile, "$profile");
                callback.invoke(profile);
                return;
        }
    }
}
