package app.profiles.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.card.MaterialCardView;
import com.talrerel.data.model.ConnectionProfile;

import androidx.recyclerview.widget.ListAdapter;

import com.talrerel.databinding.ItemProfileBinding;

/**
 * Lists ConnectionProfile rows. The three handlers are shared by every row and wrapped in a fresh
 * listener on each bind.
 */
public final class ProfileListAdapter extends ListAdapter<ConnectionProfile, ProfileViewHolder> {
    public final Function1 onConnect;
    public final Function1 onDelete;
    public final Function1 onEdit;

    public ProfileListAdapter(ProfileActionHandler unaryCallback, ProfileActionHandler unaryCallback2, ProfileActionHandler unaryCallback3) {
        // Items are compared through the shared ProfileDiffCallback, by id and by full equality.
        super(ProfileDiffCallback.ITEM_CALLBACK);
        this.onConnect = unaryCallback;
        this.onEdit = unaryCallback2;
        this.onDelete = unaryCallback3;
    }

    @Override
    public final void onBindViewHolder(ProfileViewHolder viewHolder, int i) {
        ProfileViewHolder profileViewHolder = (ProfileViewHolder) viewHolder;
        Object item = getItem(i);
        // A null item fails here with an NPE that names getItem.
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        ConnectionProfile connectionProfile = (ConnectionProfile) item;
        Function1 unaryCallback = this.onConnect;
        Intrinsics.checkNotNullParameter(unaryCallback, "onConnect");
        Function1 unaryCallback2 = this.onEdit;
        Intrinsics.checkNotNullParameter(unaryCallback2, "onEdit");
        Function1 unaryCallback3 = this.onDelete;
        Intrinsics.checkNotNullParameter(unaryCallback3, "onDelete");
        ItemProfileBinding vpnSession = profileViewHolder.binding;
        ((TextView) vpnSession.nameText).setText(connectionProfile.getName());
        ((TextView) vpnSession.detailsText).setText(connectionProfile.getUsername() + "@" + connectionProfile.getHost() + ":" + connectionProfile.getPort());
        ((TextView) vpnSession.authMethodText).setText(connectionProfile.getAuthMethodType().name());
        ((ImageButton) vpnSession.connectButton).setOnClickListener(new ProfileActionListener(unaryCallback, connectionProfile, 0));
        ((ImageButton) vpnSession.editButton).setOnClickListener(new ProfileActionListener(unaryCallback2, connectionProfile, 1));
        ((ImageButton) vpnSession.deleteButton).setOnClickListener(new ProfileActionListener(unaryCallback3, connectionProfile, 2));
    }

    @Override
    public final ProfileViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated without attaching to the parent, which only supplies layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131427382, viewGroup, false);
        // i always holds the id being looked up, so the error below names the first child that is
        // missing.
        int i = 2131230855;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(inflate, 2131230855);
        if (imageButton != null) {
            i = 2131230878;
            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(inflate, 2131230878);
            if (imageButton2 != null) {
                i = 2131230911;
                ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(inflate, 2131230911);
                if (imageButton3 != null) {
                    i = 2131231119;
                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131231119);
                    if (textView != null) {
                        i = 2131231121;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131231121);
                        if (textView2 != null) {
                            i = 2131231123;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131231123);
                            if (textView3 != null) {
                                // All six views are found before the holder is built, so bind can
                                // cast them without null checks.
                                ItemProfileBinding vpnSession = new ItemProfileBinding();
                                vpnSession.root = (MaterialCardView) inflate;
                                vpnSession.connectButton = imageButton;
                                vpnSession.deleteButton = imageButton2;
                                vpnSession.editButton = imageButton3;
                                vpnSession.authMethodText = textView;
                                vpnSession.detailsText = textView2;
                                vpnSession.nameText = textView3;
                                return new ProfileViewHolder(vpnSession);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
