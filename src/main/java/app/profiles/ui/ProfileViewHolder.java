package app.profiles.ui;

import com.google.android.material.card.MaterialCardView;

import n0.i0_2;

import session.VpnSession;

public final class ProfileViewHolder extends i0_2 {
    public final VpnSession binding;

    public ProfileViewHolder(VpnSession vpnSession) {
        // The card root becomes the item view, so root must be a MaterialCardView.
        super((MaterialCardView) vpnSession.root);
        this.binding = vpnSession;
    }
}
