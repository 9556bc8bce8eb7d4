package chip.support;

import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

/** Uses the Chip's drawable outline, or a transparent one when there is no drawable. */
public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        Drawable chipDrawable = chip.getChipDrawable();
        if (chipDrawable != null) {
            chipDrawable.getOutline(outline);
        } else {
            // With no drawable, a zero-alpha outline is set, so the view casts no visible shadow.
            outline.setAlpha(0.0f);
        }
    }
}
