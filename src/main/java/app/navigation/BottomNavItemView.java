/*
 * Navigation bar item view that only picks which item layout and default-margin resources the
 * Material base class uses, and leaves all other behaviour to that class.
 */
package app.navigation;

import com.google.android.material.navigation.NavigationBarItemView;

import android.content.Context;

public final class BottomNavItemView extends NavigationBarItemView {
    @Override
    public int getItemDefaultMarginResId() {
        return 2131099752;
    }

    @Override
    public int getItemLayoutResId() {
        return 2131427358;
    }

    public BottomNavItemView(Context context) {
        super(context);
    }
}
