/*
 * Checks that the app opens on the connection screen in its disconnected state and that each
 * bottom navigation item shows its own fragment. The current screen is read from the nav host
 * through AppTest.
 */
package com.talrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrerel.testing.AppTest;
import com.talrerel.ui.MainActivity;
import com.talrerel.ui.connection.ConnectionStatusFragment;
import com.talrerel.ui.keys.KeyManagementFragment;
import com.talrerel.ui.profiles.ProfileListFragment;
import com.talrerel.ui.settings.SettingsFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {
    @Test
    public void startsOnTheConnectionScreenAndTheBottomNavigationOpensEachScreen() {
        MainActivity activity = startApp();
        ConnectionStatusFragment connection = (ConnectionStatusFragment) currentScreen(activity);
        assertEquals("Disconnected", ((TextView) activity.findViewById(R.id.statusText)).getText().toString());
        assertEquals("Connect", ((TextView) activity.findViewById(R.id.connectButton)).getText().toString());
        Spinner spinner = activity.findViewById(R.id.profileSpinner);
        // With AppTest's fresh database there are no profiles, so the spinner's selected item is
        // the "No profiles" text.
        assertEquals("No profiles", spinner.getSelectedItem());
        assertTrue(connection.isResumed());

        BottomNavigationView navigation = activity.findViewById(R.id.bottom_nav);
        navigation.setSelectedItemId(R.id.profileList);
        // Each selection queues a fragment transaction; idle runs it before currentScreen is read.
        idle();
        assertTrue(currentScreen(activity) instanceof ProfileListFragment);
        navigation.setSelectedItemId(R.id.keyManagementFragment);
        idle();
        assertTrue(currentScreen(activity) instanceof KeyManagementFragment);
        navigation.setSelectedItemId(R.id.settingsFragment);
        idle();
        assertTrue(currentScreen(activity) instanceof SettingsFragment);
        // Returning to the connection screen last shows the start destination can be reached
        // again, not only at launch.
        navigation.setSelectedItemId(R.id.connectionStatusFragment);
        idle();
        assertTrue(currentScreen(activity) instanceof ConnectionStatusFragment);
    }
}
