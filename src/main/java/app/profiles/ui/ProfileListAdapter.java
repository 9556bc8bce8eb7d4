/*
 * Shows connection profiles in a RecyclerView list and diffs each submitted list with
 * ProfileDiffCallback, so only changed rows update. onCreateViewHolder inflates the item_profile
 * layout and builds its binding by hand. onBindViewHolder fills that binding's text views from the
 * profile at the position and wires its three buttons. Each button gets a ProfileActionListener
 * that carries the row's profile to the matching callback, so the adapter keeps no state beyond
 * the three callbacks.
 */
package app.profiles.ui;

import com.talrerel.R;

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

public final class ProfileListAdapter extends ListAdapter<ConnectionProfile, ProfileViewHolder> {
    public final Function1 onConnect;
    public final Function1 onDelete;
    public final Function1 onEdit;

    /**
     * Takes ProfileActionHandler instances but keeps them only as Function1, so the bind code
     * depends only on the one-argument call.
     */
    public ProfileListAdapter(ProfileActionHandler onConnect, ProfileActionHandler onEdit, ProfileActionHandler onDelete) {
        super(ProfileDiffCallback.ITEM_CALLBACK);
        this.onConnect = onConnect;
        this.onEdit = onEdit;
        this.onDelete = onDelete;
    }

    @Override
    public final void onBindViewHolder(ProfileViewHolder viewHolder, int position) {
        // Reads from the list last handed to the ListAdapter, so position must fall inside that
        // list's current size.
        Object item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(...)");
        ConnectionProfile connectionProfile = (ConnectionProfile) item;
        Intrinsics.checkNotNullParameter(onConnect, "onConnect");
        Intrinsics.checkNotNullParameter(onEdit, "onEdit");
        Intrinsics.checkNotNullParameter(onDelete, "onDelete");
        ItemProfileBinding binding = viewHolder.binding;
        binding.nameText.setText(connectionProfile.getName());
        // A profile with username user, host host and port 22 shows as user@host:22.
        binding.detailsText.setText(connectionProfile.getUsername() + "@" + connectionProfile.getHost() + ":" + connectionProfile.getPort());
        // Shows the enum constant's name as written, so renaming a constant changes the label.
        binding.authMethodText.setText(connectionProfile.getAuthMethodType().name());
        // Listeners are replaced on every bind, so a recycled row never keeps a previous profile;
        // the trailing numbers only pick the null-check names in ProfileActionListener.
        binding.connectButton.setOnClickListener(new ProfileActionListener(onConnect, connectionProfile, 0));
        binding.editButton.setOnClickListener(new ProfileActionListener(onEdit, connectionProfile, 1));
        binding.deleteButton.setOnClickListener(new ProfileActionListener(onDelete, connectionProfile, 2));
    }

    @Override
    public final ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the item view itself; parent is still
        // passed so the root's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile, parent, false);
        // vid always holds the id being looked up, so the error below names the first child that is
        // missing.
        int vid = R.id.connectButton;
        ImageButton connectButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.connectButton);
        if (connectButton != null) {
            vid = R.id.deleteButton;
            ImageButton deleteButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.deleteButton);
            if (deleteButton != null) {
                vid = R.id.editButton;
                ImageButton editButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.editButton);
                if (editButton != null) {
                    vid = R.id.profileAuthMethodText;
                    TextView authMethodText = (TextView) ViewBindings.findChildViewById(view, R.id.profileAuthMethodText);
                    if (authMethodText != null) {
                        vid = R.id.profileDetailsText;
                        TextView detailsText = (TextView) ViewBindings.findChildViewById(view, R.id.profileDetailsText);
                        if (detailsText != null) {
                            vid = R.id.profileNameText;
                            TextView nameText = (TextView) ViewBindings.findChildViewById(view, R.id.profileNameText);
                            if (nameText != null) {
                                ItemProfileBinding binding = new ItemProfileBinding();
                                // The layout's root must be a MaterialCardView, or this cast
                                // throws ClassCastException.
                                binding.root = (MaterialCardView) view;
                                binding.connectButton = connectButton;
                                binding.deleteButton = deleteButton;
                                binding.editButton = editButton;
                                binding.authMethodText = authMethodText;
                                binding.detailsText = detailsText;
                                binding.nameText = nameText;
                                return new ProfileViewHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null; getResourceName turns vid into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(vid)));
    }
}
