/*
 * Serves as the Kotlin one-argument callback for the profile list, with one instance per action
 * kind, so a single class covers connect, edit and delete. Each call takes the tapped
 * ConnectionProfile. It then asks the fragment's view model to act on it and moves the fragment's
 * navigation controller to the next screen, or it shows a dialog instead. The handler stores
 * nothing beyond the kind and fragment given at construction.
 */
package app.profiles.ui;

import com.talrerel.R;

import app.connection.MainViewModel;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;

import app.ui.keys.DialogClickListener;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.talrerel.data.model.ConnectionProfile;
import com.talrerel.ui.profiles.ProfileListFragment;

import kotlin.Unit;

/**
 * Behaviour depends on kind: 0 connects, then navigates. 1 stores the profile in editingProfile, then
 * navigates. Any other value opens a confirmation dialog.
 */
public final class ProfileActionHandler extends Lambda implements Function1 {
    public final int kind;
    public final ProfileListFragment fragment;

    public ProfileActionHandler(ProfileListFragment fragment, int kind) {
        // Declares arity one to the Kotlin Lambda base, which matches the single profile argument
        // that invoke takes.
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-profile argument fails this cast with ClassCastException; a null one passes the
        // cast but is rejected by the null check in each branch.
        ConnectionProfile connectionProfile = (ConnectionProfile) obj;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(connectionProfile, "profile");
                fragment.getViewModel().connect(connectionProfile);
                NavHostFragment.findNavController(fragment).navigate(R.id.action_profileList_to_connectionStatus, null);
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter(connectionProfile, "profile");
                fragment.getViewModel().editingProfile.setValue(connectionProfile);
                NavHostFragment.findNavController(fragment).navigate(R.id.action_profileList_to_profileDetail, null);
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter(connectionProfile, "profile");
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.requireContext());
                dialogBuilder.setTitle("Delete Profile");
                dialogBuilder.setMessage("Delete \"" + connectionProfile.getName() + "\"?");
                // Nothing is removed here; the Delete button hands the fragment and profile to
                // DialogClickListener with kind 2, and Cancel, which has no listener, only closes
                // the dialog.
                dialogBuilder.setPositiveButton("Delete", new DialogClickListener(fragment, connectionProfile, 2));
                dialogBuilder.setNegativeButton("Cancel", null);
                dialogBuilder.create().show();
                return Unit.INSTANCE;
        }
    }
}
