// Stand-in for the invented name navigationbar.NavigationMenuSpec: Material's
// NavigationBarView.OnItemReselectedListener.
package navigationbar;

import com.google.android.material.navigation.NavigationBarView;

public interface NavigationMenuSpec extends NavigationBarView.OnItemReselectedListener {
}
