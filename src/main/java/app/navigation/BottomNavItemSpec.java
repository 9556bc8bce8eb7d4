package app.navigation;

import navigationbar.NavigationItemSpec;

/**
 * Marker type that adds nothing to NavigationItemSpec.
 */
public interface BottomNavItemSpec extends NavigationItemSpec {
}
