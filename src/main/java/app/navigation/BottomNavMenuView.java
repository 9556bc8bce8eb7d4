/*
 * Lays out Material navigation bar items in one horizontal row, creating each item as a
 * BottomNavItemView. onMeasure splits the available width among the visible children and stores
 * one width per child in itemWidths, with zero for gone ones. It then measures each child at
 * exactly that width. onLayout places the visible children edge to edge, in child order, using
 * those measured widths. In shifting mode with horizontal translation enabled, the selected item
 * is sized first and the other items share what is left.
 */
package app.navigation;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

import androidx.appcompat.view.menu.MenuBuilder;

public final class BottomNavMenuView extends NavigationBarMenuView {
    /**
     * These four sizes come from dimension resources read once in the constructor and are never
     * updated afterwards.
     */
    public final int activeItemMinWidth;
    public final int inactiveItemMaxWidth;
    /**
     * Matters only in shifting mode; it is read on the next onMeasure.
     */
    public boolean horizontalTranslationEnabled;
    /**
     * Has one entry per child, at the same index as getChildAt. It is cleared and refilled on each
     * onMeasure and read back in that method's final pass.
     */
    public final ArrayList itemWidths;
    public final int itemMaxWidth;
    public final int itemSpacing;

    public BottomNavMenuView(Context context) {
        super(context);
        this.itemWidths = new ArrayList();
        // Wrap-content in both directions and centred (gravity 17), so the totalWidth that
        // onMeasure reports sets how wide the row is.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-2, -2);
        p.gravity = 17;
        setLayoutParams(p);
        Resources res = getResources();
        this.inactiveItemMaxWidth = res.getDimensionPixelSize(2131099749);
        this.itemSpacing = res.getDimensionPixelSize(2131099750);
        this.itemMaxWidth = res.getDimensionPixelSize(2131099743);
        this.activeItemMinWidth = res.getDimensionPixelSize(2131099744);
    }

    @Override
    protected NavigationBarItemView createNavigationBarItemView(Context context) {
        return new BottomNavItemView(context);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Children are placed relative to this view, so only width and height are needed, not l or
        // t.
        int width = r - l;
        int height = b - t;
        int used = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Gone children (visibility 8) take no space, so used only grows for shown ones.
            if (child.getVisibility() != 8) {
                // In right-to-left layouts items are placed from the right edge.
                if (getLayoutDirection() == 1) {
                    int right = width - used;
                    child.layout(right - child.getMeasuredWidth(), 0, right, height);
                } else {
                    child.layout(used, 0, child.getMeasuredWidth() + used, height);
                }
                used += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        MenuBuilder menu = getMenu();
        int availableWidth = View.MeasureSpec.getSize(widthSpec);
        int visibleCount = menu.getVisibleItems().size();
        int childCount = getChildCount();
        ArrayList widths = this.itemWidths;
        widths.clear();
        int height = View.MeasureSpec.getSize(heightSpec);
        // Every item gets this view's height exactly (1073741824 is MeasureSpec.EXACTLY).
        int itemHeightSpec = View.MeasureSpec.makeMeasureSpec(height, 1073741824);
        int mode = getLabelVisibilityMode();
        // In label-visibility auto (-1), shifting applies only when more than three items are
        // visible; otherwise it applies only for mode 0.
        boolean isShifting = mode == -1 ? visibleCount > 3 : mode == 0;
        int maxWidth = this.itemMaxWidth;
        if (isShifting && this.horizontalTranslationEnabled) {
            // Shifting mode: the selected item gets more room than the others.
            View activeView = getChildAt(getSelectedItemPosition());
            int minWidth = this.activeItemMinWidth;
            if (activeView.getVisibility() != 8) {
                // AT_MOST itemMaxWidth lets the selected item report the width it wants, up to
                // that cap.
                activeView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, Integer.MIN_VALUE), itemHeightSpec);
                minWidth = Math.max(minWidth, activeView.getMeasuredWidth());
            }
            // If the selected child is gone, every visible item counts as inactive.
            int inactiveCount = visibleCount - (activeView.getVisibility() != 8 ? 1 : 0);
            // Example: availableWidth 400, four visible items, itemSpacing 10, minWidth 168,
            // maxWidth 200. Then halfWidth = min(400 - 30, 168) = 168 and remaining = 232.
            // inactiveW = min(232 / 3 = 77, inactiveItemMaxWidth). If that cap is not lower,
            // remaining becomes 232 - 231 = 1.
            int halfWidth = Math.min(availableWidth - (inactiveCount * this.itemSpacing), Math.min(minWidth, maxWidth));
            int remaining = availableWidth - halfWidth;
            // Avoids dividing by zero when no item is inactive.
            int divisor = inactiveCount != 0 ? inactiveCount : 1;
            int inactiveW = Math.min(remaining / divisor, this.inactiveItemMaxWidth);
            remaining -= inactiveW * inactiveCount;
            for (int i = 0; i < childCount; i++) {
                int w = 0;
                if (getChildAt(i).getVisibility() != 8) {
                    w = i == getSelectedItemPosition() ? halfWidth : inactiveW;
                    // Leftover pixels go one each to the earliest visible children, including the
                    // selected one.
                    if (remaining > 0) {
                        w++;
                        remaining--;
                    }
                }
                widths.add(Integer.valueOf(w));
            }
        } else {
            int divisor = visibleCount != 0 ? visibleCount : 1;
            // Example: 362 px over five visible items with maxWidth 168 gives w = 72 and extra =
            // 2, so the first two visible items get 73. For 600 px over three items, w = 168 and
            // extra = 96, but only three pixels are handed out. The row then measures 507, and
            // centring absorbs the rest.
            int w = Math.min(availableWidth / divisor, maxWidth);
            int extra = availableWidth - (visibleCount * w);
            for (int i = 0; i < childCount; i++) {
                int finalW = 0;
                if (getChildAt(i).getVisibility() != 8) {
                    int thisW = w;
                    if (extra > 0) {
                        thisW = w + 1;
                        extra--;
                    }
                    finalW = thisW;
                }
                widths.add(Integer.valueOf(finalW));
            }
        }
        // Each child is measured at its assigned width exactly. Its layout params width is
        // overwritten with the measured width, and the sum becomes this view's width.
        int totalWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != 8) {
                int w = ((Integer) widths.get(i)).intValue();
                child.measure(View.MeasureSpec.makeMeasureSpec(w, 1073741824), itemHeightSpec);
                child.getLayoutParams().width = child.getMeasuredWidth();
                totalWidth += child.getMeasuredWidth();
            }
        }
        setMeasuredDimension(totalWidth, height);
    }

    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        this.horizontalTranslationEnabled = enabled;
    }
}
