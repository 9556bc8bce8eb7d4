package app.profiles.ui;

import app.connection.MainViewModel;
import app.ui.keys.DialogClickListener;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.talrerel.data.model.ConnectionProfile;
import com.talrerel.ui.profiles.ProfileListFragment;

import kotlin.Unit;

/**
 * Behaviour depends on kind: 0 connects, then navigates. 1 stores the profile in editingKey, then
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
                MainViewModel.connect(profileListFragment.getViewModel(), connectionProfile);
                com.google.crypto.tink.shaded.protobuf.f_2.j(profileListFragment).j(2131230787, null);
                return Unit.INSTANCE;
            case 1:
                Intrinsics.checkNotNullParameter(connectionProfile, "profile");
                ProfileListFragment profileListFragment2 = this.fragment;
                profileListFragment2.getViewModel().editingKey.h(connectionProfile);
                com.google.crypto.tink.shaded.protobuf.f_2.j(profileListFragment2).j(2131230788, null);
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter(connectionProfile, "profile");
                ProfileListFragment profileListFragment3 = this.fragment;
                // Nothing is deleted here. Only the dialog's Delete button acts, through
                // DialogClickListener with kind 2. Cancel is given no listener.
                P0.b_2 dialogBuilder = new P0.b_2(profileListFragment3.I());
                h.b_2 dialogParams = (h.b_2) dialogBuilder.b;
                dialogParams.d = "Delete Profile";
                dialogParams.f = C1.a_2.p("Delete \"", connectionProfile.getName(), "\"?");
                h.b_2 dialogParams2 = (h.b_2) dialogBuilder.b;
                DialogClickListener dialogClickListener = new DialogClickListener(profileListFragment3, connectionProfile, 2);
                dialogParams2.g = "Delete";
                dialogParams2.h = dialogClickListener;
                h.b_2 dialogParams3 = (h.b_2) dialogBuilder.b;
                dialogParams3.i = "Cancel";
                dialogParams3.j = null;
                // The dialog is built from the parameters set above, so every field must be
                // assigned before this call.
                dialogBuilder.a().show();
                return Unit.INSTANCE;
        }
    }
}
