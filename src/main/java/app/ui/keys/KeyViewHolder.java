package app.ui.keys;

import app.data.dao.ConnectionProfileDao;

import com.google.android.material.card.MaterialCardView;

import n0.i0_2;

/**
 * Holds the row's bound views; the root card becomes the item view given to the superclass.
 */
public final class KeyViewHolder extends i0_2 {
    public final ConnectionProfileDao binding;

    public KeyViewHolder(ConnectionProfileDao connectionProfileDao) {
        super((MaterialCardView) connectionProfileDao.root);
        this.binding = connectionProfileDao;
    }
}
