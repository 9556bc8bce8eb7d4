package app.profiles.ui;

import com.google.android.material.card.MaterialCardView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrerel.databinding.ItemProfileBinding;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public final ItemProfileBinding binding;

    public ProfileViewHolder(ItemProfileBinding vpnSession) {
        // The card root becomes the item view, so root must be a MaterialCardView.
        super((MaterialCardView) vpnSession.root);
        this.binding = vpnSession;
    }
}
