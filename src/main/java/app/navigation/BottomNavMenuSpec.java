package app.navigation;

import navigationbar.NavigationMenuSpec;

/**
 * Marker type that adds nothing to NavigationMenuSpec.
 */
public interface BottomNavMenuSpec extends NavigationMenuSpec {
}
