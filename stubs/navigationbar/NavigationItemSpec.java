// Stand-in for the invented name navigationbar.NavigationItemSpec: Material's
// NavigationBarView.OnItemSelectedListener.
package navigationbar;

import com.google.android.material.navigation.NavigationBarView;

public interface NavigationItemSpec extends NavigationBarView.OnItemSelectedListener {
}
