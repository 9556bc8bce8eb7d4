/*
 * Sets up bottom navigation over the nav host. On a fresh launch with auto-connect on, it starts
 * connecting the last profile that connected successfully.
 */
package com.talrerel.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import app.connection.ConnectProfileJob
import app.connection.MainViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talrerel.R
import kotlinx.coroutines.launch

/**
 * The app's one activity: the screens in a NavHostFragment under a bottom navigation. Its
 * MainViewModel is the one every screen shares.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Scoped to this activity, so fragments that ask ViewModelProvider with requireActivity() get
     * this same instance.
     */
    val viewModel: MainViewModel by lazy { ViewModelProvider(this)[MainViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The nav_host view must hold a NavHostFragment; anything else makes this cast throw.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        NavigationUI.setupWithNavController(requireViewById<BottomNavigationView>(R.id.bottom_nav), navHost.navController)

        val prefs = viewModel.preferences.sharedPreferences
        // -1 means no profile has connected yet; VpnSession.connect writes this key after each
        // successful connect.
        val lastProfileId = prefs.getLong("last_profile_id", -1L)
        // A non-null savedInstanceState means the activity is being recreated, for example after
        // rotation, so no second connect starts.
        if (savedInstanceState == null && prefs.getBoolean("auto_connect", false) && lastProfileId != -1L) {
            lifecycleScope.launch { ConnectProfileJob(this@MainActivity, lastProfileId).run() }
        }
    }
}
