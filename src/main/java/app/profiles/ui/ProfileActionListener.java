package app.profiles.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.talrerel.data.model.ConnectionProfile;

/**
 * One listener class serves three buttons: action 0 is connect, 1 is edit, anything else is
 * delete. Every branch invokes the stored callback with the stored profile, and the action only
 * changes the name shown by the null checks.
 */
public final class ProfileActionListener implements View.OnClickListener {
    public final int action;
    public final Function1 callback;
    public final ConnectionProfile profile;

    /**
     * Arguments are stored as given, and nulls surface only on click, through the checks below.
     */
    public ProfileActionListener(Function1 callback2, ConnectionProfile connectionProfile, int action2) {
        this.action = action2;
        this.callback = callback2;
        this.profile = connectionProfile;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Function1 unaryCallback = this.callback;
                ConnectionProfile connectionProfile = this.profile;
                Intrinsics.checkNotNullParameter(unaryCallback, "$onConnect");
                Intrinsics.checkNotNullParameter(connectionProfile, "$profile");
                unaryCallback.invoke(connectionProfile);
                return;
            case 1:
                Function1 unaryCallback2 = this.callback;
                ConnectionProfile connectionProfile2 = this.profile;
                Intrinsics.checkNotNullParameter(unaryCallback2, "$onEdit");
                Intrinsics.checkNotNullParameter(connectionProfile2, "$profile");
                unaryCallback2.invoke(connectionProfile2);
                return;
            default:
                Function1 unaryCallback3 = this.callback;
                ConnectionProfile connectionProfile3 = this.profile;
                Intrinsics.checkNotNullParameter(unaryCallback3, "$onDelete");
                Intrinsics.checkNotNullParameter(connectionProfile3, "$profile");
                unaryCallback3.invoke(connectionProfile3);
                return;
        }
    }
}
