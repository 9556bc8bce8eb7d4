package app.navigation;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Marker type that adds nothing to NavigationBarView.OnItemSelectedListener.
 */
public interface BottomNavItemSpec extends NavigationBarView.OnItemSelectedListener {
}
