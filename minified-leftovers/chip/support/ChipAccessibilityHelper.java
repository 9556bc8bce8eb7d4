/*
 * Exposes extra virtual accessibility nodes for a chip, one with id 0 and one with id 1. l lists
 * the ids, and o fills in the AccessibilityNodeInfo for whichever id it is given. Only id 1 gets
 * real content: a description, bounds from Chip.a, and the chip's enabled state.
 */
package chip.support;

import N0.e;
import P.j;
import W.b_2;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.R;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends b_2 {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip chip2) {
        super(chip2);
        this.chip = chip;
    }

    @Override
    public final void l(ArrayList virtualViewIds) {
        // Id 0 is always listed. Id 1 is added only when chip.c() is true, e_2 is non-null with L
        // set, and h is non-null.
        virtualViewIds.add(0);
        Rect emptyBounds = Chip.x;
        boolean closeIconVisible = false;
        if (this.chip.c()) {
            e chipDrawable = this.chip.e_2;
            if (chipDrawable != null && chipDrawable.L) {
                closeIconVisible = true;
            }
            if (closeIconVisible && this.chip.h != null) {
                virtualViewIds.add(1);
            }
        }
    }

    @Override
    public final void o(int virtualViewId, j node) {
        AccessibilityNodeInfo accessibilityNodeInfo = node.a;
        // Every id other than 1, including 0, gets an empty description and Chip.x as bounds
        // rather than being left unset.
        if (virtualViewId != 1) {
            accessibilityNodeInfo.setContentDescription("");
            accessibilityNodeInfo.setBoundsInParent(Chip.x);
            return;
        }
        Chip chip = this.chip;
        CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
        // A description set on the chip wins. Otherwise the resource string is formatted with the
        // chip text, using an empty string when the text is null or empty, so a chip with no text
        // still gets a description.
        if (closeIconContentDescription == null) {
            CharSequence text = chip.getText();
            Context context = chip.getContext();
            int resId = R.string.mtrl_chip_close_icon_content_description;
            Object[] formatArgs = new Object[1];
            formatArgs[0] = TextUtils.isEmpty(text) ? "" : text;
            closeIconContentDescription = context.getString(resId, formatArgs).trim();
        }
        accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
        accessibilityNodeInfo.setBoundsInParent(Chip.a(chip));
        node.b(P.e.e);
        accessibilityNodeInfo.setEnabled(chip.isEnabled());
    }
}
