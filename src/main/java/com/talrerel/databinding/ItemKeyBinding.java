/*
 * Holds one SSH key row's views, each passed in once through the constructor.
 */
package com.talrerel.databinding;

import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

/** Views of one SSH key row (layout item_key). */
public final class ItemKeyBinding {
    public final MaterialCardView root;
    public final ImageButton deleteButton;
    public final TextView fingerprintText;
    public final TextView nameText;
    public final TextView typeText;

    /**
     * Three TextView parameters follow in a row: fingerprint, name, then type. A swap still
     * compiles and shows the texts in the wrong places.
     */
    public ItemKeyBinding(MaterialCardView root, ImageButton deleteButton, TextView fingerprintText, TextView nameText,
                          TextView typeText) {
        this.root = root;
        this.deleteButton = deleteButton;
        this.fingerprintText = fingerprintText;
        this.nameText = nameText;
        this.typeText = typeText;
    }
}
