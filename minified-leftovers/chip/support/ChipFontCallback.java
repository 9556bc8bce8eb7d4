/*
 * Font-loading callback whose two entry points, Z and a0, act on the owner according to type. With
 * type 0 the owner is cast to Chip, and with any other type it is cast to j. Each call expects the
 * owner to be of the type its case casts to.
 */
package chip.support;

import U0.i;
import U0.j;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

/**
 * type: 0 = refreshes the Chip's text once the font is loaded,
 *       otherwise marks the owner dirty and notifies its listener.
 */
public final class ChipFontCallback extends a.a_2 {
    public final int type;
    public final Object owner;

    public ChipFontCallback(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void Z(int reason) {
        // Type 0 ignores this call, so with type 0 only a0 does anything.
        switch (type) {
            case 0:
                break;
            default: {
                j helper = (j) owner;
                helper.e = true;
                i listener = (i) helper.f.get();
                if (listener != null) {
                    listener.a();
                    break;
                }
                break;
            }
        }
    }

    @Override
    public final void a0(Typeface typeface, boolean fontResolved) {
        switch (type) {
            case 0: {
                Chip chip = (Chip) owner;
                // When e_2.E0 is set, the text comes from e_2.F instead of getText(). Setting it
                // again, then calling requestLayout and invalidate, makes the chip remeasure and
                // redraw.
                CharSequence text = chip.e_2.E0 ? chip.e_2.F : chip.getText();
                chip.setText(text);
                chip.requestLayout();
                chip.invalidate();
                break;
            }
            default: {
                // Unlike Z, this path sets e and calls a() only when fontResolved is false; a true
                // flag changes nothing.
                if (!fontResolved) {
                    j helper = (j) owner;
                    helper.e = true;
                    i listener = (i) helper.f.get();
                    if (listener != null) {
                        listener.a();
                        break;
                    }
                }
                break;
            }
        }
    }
}
