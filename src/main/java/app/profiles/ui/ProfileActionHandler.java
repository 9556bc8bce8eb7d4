package app.profiles.ui;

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

    public ProfileActionHandler(ProfileListFragment profileListFragment, int i) {
        // super(1) sets the lambda's arity to one, matching Function1.
        super(1);
        this.kind = i;
        this.fragment = profileListFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        ConnectionProfile connectionProfile = (ConnectionProfile) obj;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(connectionProfile, "profile");
                ProfileListFragment profileListFragment = this.fragment;
                profileListFragment.getViewModel().connect(connectionProfile);
                NavHostFragment.findNavController(profileListFragment).navigate(2131230787, null);
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter(connectionProfile, "profile");
                ProfileListFragment profileListFragment2 = this.fragment;
                profileListFragment2.getViewModel().editingProfile.setValue(connectionProfile);
                NavHostFragment.findNavController(profileListFragment2).navigate(2131230788, null);
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter(connectionProfile, "profile");
                ProfileListFragment profileListFragment3 = this.fragment;
                // Nothing is deleted here. Only the dialog's Delete button acts, through
                // DialogClickListener with kind 2. Cancel is given no listener.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(profileListFragment3.requireContext());
                dialogBuilder.setTitle("Delete Profile");
                dialogBuilder.setMessage("Delete \"" + connectionProfile.getName() + "\"?");
                DialogClickListener dialogClickListener = new DialogClickListener(profileListFragment3, connectionProfile, 2);
                dialogBuilder.setPositiveButton("Delete", dialogClickListener);
                dialogBuilder.setNegativeButton("Cancel", null);
                // The dialog is built from the parameters set above, so every field must be
                // assigned before this call.
                dialogBuilder.create().show();
                return Unit.INSTANCE;
        }
    }
}
