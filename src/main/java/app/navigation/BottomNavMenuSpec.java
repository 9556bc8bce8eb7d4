package app.navigation;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Marker type that adds nothing to NavigationBarView.OnItemReselectedListener.
 */
public interface BottomNavMenuSpec extends NavigationBarView.OnItemReselectedListener {
}
