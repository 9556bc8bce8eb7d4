/*
 * Fields for one profile row. No constructor sets them, so each stays null until it is assigned.
 */
package com.talrerel.databinding;

import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/** Views of one profile row (layout item_profile). */
public final class ItemProfileBinding {
    public MaterialCardView root;
    public ImageButton connectButton;
    public ImageButton deleteButton;
    public ImageButton editButton;
    public TextView authMethodText;
    public TextView detailsText;
    public TextView nameText;
}
