/*
 * Robolectric tests for connection profiles, covering the list, the add and edit form, and
 * deletion. They also cover the DAO underneath them. UI tests open the profile list via the bottom
 * navigation, act through the form's binding or the list rows, and wait for the view model's
 * profiles flow and the adapter to catch up. Passwords are checked in the secure preferences and
 * the last-used profile in the plain shared preferences. The final test bypasses the UI and works
 * on the DAO and raw SQL directly.
 */
package com.talrerel

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomSQLiteQuery
import app.connection.MainViewModel
import app.data.dao.ConnectionProfileDao
import app.data.dao.ProfileDaoCall
import com.talrerel.data.model.AuthMethodType
import com.talrerel.data.model.ConnectionProfile
import com.talrerel.data.model.SshKey
import com.talrerel.testing.AppTest
import com.talrerel.ui.MainActivity
import com.talrerel.ui.profiles.ProfileDetailFragment
import com.talrerel.ui.profiles.ProfileListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfilesTest : AppTest() {
    private lateinit var activity: MainActivity
    /**
     * Read through the current activity each time, since startApp replaces it in every test.
     */
    private val viewModel: MainViewModel get() = activity.viewModel

    private fun openProfiles(): ProfileListFragment {
        activity = startApp()
        activity.requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav)
            .selectedItemId = R.id.profileList
        idle()
        return currentScreen(activity) as ProfileListFragment
    }

    private fun list(): RecyclerView = activity.requireViewById(R.id.profileList)

    /**
     * Reads a row's text view as a String, so assertions compare plain text rather than
     * CharSequence.
     */
    private fun text(row: View, id: Int) = row.requireViewById<TextView>(id).text.toString()

    /**
     * Only sets the text of the fields; nothing is validated until save presses the form's button.
     */
    private fun fillForm(name: String, host: String, port: String, user: String, password: String) {
        val form = (currentScreen(activity) as ProfileDetailFragment).binding
        form.nameInput.setText(name)
        form.hostInput.setText(host)
        form.portInput.setText(port)
        form.usernameInput.setText(user)
        form.passwordInput.setText(password)
    }

    private fun save() {
        (currentScreen(activity) as ProfileDetailFragment).binding.saveButton.performClick()
        idle()
    }

    private fun addProfile(name: String, host: String, port: String, user: String, password: String) {
        activity.requireViewById<View>(R.id.addProfileFab).performClick()
        idle()
        fillForm(name, host, port, user, password)
        save()
        // Saving is asynchronous, so both the return to the list and the new profile in the flow
        // are awaited.
        waitFor("the list after saving $name") {
            currentScreen(activity) is ProfileListFragment && viewModel.profiles.value.any { it.name == name }
        }
    }

    @Test
    fun listShowsEachProfileOrTheEmptyText() {
        openProfiles()
        val empty = activity.requireViewById<TextView>(R.id.emptyText)
        waitFor("empty text") { empty.visibility == View.VISIBLE }
        runBlocking {
            // The profile is saved straight through the view model, and its default authentication
            // shows up as "PASSWORD" in the row.
            viewModel.saveProfile(ConnectionProfile(name = "Home", host = "10.0.0.5", port = 2222, username = "ann"))
        }
        waitFor("one row") { list().adapter!!.itemCount == 1 }
        val row = row(list(), 0)
        assertEquals("Home", text(row, R.id.profileNameText))
        assertEquals("ann@10.0.0.5:2222", text(row, R.id.profileDetailsText))
        assertEquals("PASSWORD", text(row, R.id.profileAuthMethodText))
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    fun addingAProfileSavesItAndItsPassword() {
        openProfiles()
        // The host is entered with spaces around it and the port left empty, to check trimming and
        // the default port.
        addProfile("Office", " office.lan ", "", "bob", "pw 1")
        val saved = viewModel.profiles.value.single()
        assertEquals("office.lan", saved.host)
        // An empty port field yields port 22.
        assertEquals(22, saved.port)
        assertEquals(AuthMethodType.PASSWORD, saved.authMethodType)
        // The password is kept in the secure preferences under password_<id>, not in the profile
        // row.
        assertEquals("pw 1", viewModel.preferences.securePrefs.getString("password_${saved.id}", null))
        waitFor("the new row") { list().adapter!!.itemCount == 1 }
        assertEquals("bob@office.lan:22", text(row(list(), 0), R.id.profileDetailsText))
    }

    @Test
    fun theFormRejectsMissingFieldsAndANewPasswordProfileWithoutPassword() {
        openProfiles()
        activity.requireViewById<View>(R.id.addProfileFab).performClick()
        idle()
        // A name of only spaces counts as missing, so this save fails before the password is
        // looked at.
        fillForm("  ", "host", "22", "user", "secret")
        save()
        assertEquals("Please fill in all required fields", snackbarText(activity))
        // With the name fixed, an empty password on a new password profile gives its own message.
        fillForm("Name", "host", "22", "user", "")
        save()
        assertEquals("Password is required", snackbarText(activity))
        idle()
        // Both failed saves leave the form open and nothing in the database.
        assertTrue(currentScreen(activity) is ProfileDetailFragment)
        assertTrue(viewModel.profiles.value.isEmpty())
    }

    @Test
    fun editingOpensTheFormFilledAndSavingUpdatesTheRow() {
        openProfiles()
        // The key row exists only so the form has a key name to show; its file path and public key
        // are not used here.
        val keyId = runBlocking {
            viewModel.sshKeyRepository.dao.insert(
                SshKey(name = "laptop", algorithm = "Ed25519", keySize = 256, fingerprint = "SHA256:x",
                    encryptedKeyPath = "/nonexistent", publicKey = "", comment = "")
            )
        }
        runBlocking {
            viewModel.saveProfile(ConnectionProfile(name = "Lab", host = "lab", port = 22, username = "eve",
                authMethodType = AuthMethodType.PRIVATE_KEY, keyId = keyId))
        }
        waitFor("the row") { list().adapter!!.itemCount == 1 }
        row(list(), 0).requireViewById<View>(R.id.editButton).performClick()
        idle()
        val form = (currentScreen(activity) as ProfileDetailFragment).binding
        assertEquals("Lab", form.nameInput.text.toString())
        assertEquals("22", form.portInput.text.toString())
        assertEquals("PRIVATE_KEY", form.authMethodInput.text.toString())
        assertEquals(View.VISIBLE, form.privateKeyLayout.visibility)
        assertEquals(View.GONE, form.passwordLayout.visibility)
        // Key names load after the form opens, so the selector's text is polled until it shows
        // "laptop".
        waitFor("the key name") { form.keySelector.text.toString() == "laptop" }

        form.nameInput.setText("Lab 2")
        save()
        waitFor("the updated profile") { currentScreen(activity) is ProfileListFragment && viewModel.profiles.value.single().name == "Lab 2" }
        // Only the name was edited; saving must keep the key id chosen before.
        assertEquals(keyId, viewModel.profiles.value.single().keyId)
        waitFor("the updated row") { text(row(list(), 0), R.id.profileNameText) == "Lab 2" }
    }

    @Test
    fun pickingPrivateKeyShowsTheKeyFieldInsteadOfThePassword() {
        openProfiles()
        activity.requireViewById<View>(R.id.addProfileFab).performClick()
        idle()
        val form = (currentScreen(activity) as ProfileDetailFragment).binding
        val auth: AutoCompleteTextView = form.authMethodInput
        auth.showDropDown()
        idle()
        // PRIVATE_KEY is the second entry of the dropdown, so selecting index 1 and completing
        // picks it as a user would.
        auth.listSelection = 1
        auth.performCompletion()
        idle()
        assertEquals("PRIVATE_KEY", auth.text.toString())
        // Choosing private key swaps the visible field: the key picker shows and the password
        // layout is gone.
        assertEquals(View.VISIBLE, form.privateKeyLayout.visibility)
        assertEquals(View.GONE, form.passwordLayout.visibility)
    }

    @Test
    fun deletingAsksFirstThenRemovesTheRowItsPasswordAndTheLastProfileId() {
        openProfiles()
        addProfile("Old", "old.lan", "22", "joe", "pw")
        val profile = viewModel.profiles.value.single()
        // Marks this profile as the last one used so the test can show deletion resets it.
        viewModel.preferences.sharedPreferences.edit().putLong("last_profile_id", profile.id).apply()
        waitFor("the row") { list().adapter!!.itemCount == 1 }

        row(list(), 0).requireViewById<View>(R.id.deleteButton).performClick()
        idle()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        // Pressing delete only opens the confirmation dialog; the profile is still stored at this
        // point.
        assertEquals(1, viewModel.profiles.value.size)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the row to go") { viewModel.profiles.value.isEmpty() && list().adapter!!.itemCount == 0 }
        assertNull(viewModel.preferences.securePrefs.getString("password_${profile.id}", null))
        // The default given here is 0, so reading -1 shows the id was overwritten with -1 rather
        // than removed.
        assertEquals(-1L, viewModel.preferences.sharedPreferences.getLong("last_profile_id", 0L))
    }

    @Test
    fun daoRoundTripAndTheStoredAuthMethodNames() {
        activity = startApp()
        val dao: ConnectionProfileDao = viewModel.profileRepository.dao
        runBlocking {
            val id = dao.insert(ConnectionProfile(name = "A", host = "h", port = 1, username = "u"))
            // first() takes the flow's current list once instead of collecting forever.
            assertEquals(listOf("A"), dao.getAllProfiles().first().map { it.name })
            dao.update(ConnectionProfile(id = id, name = "B", host = "h", port = 1, username = "u",
                authMethodType = AuthMethodType.PRIVATE_KEY, keyId = 7L))
            val updated = dao.getAllProfiles().first().single()
            assertEquals("B", updated.name)
            assertEquals(AuthMethodType.PRIVATE_KEY, updated.authMethodType)
            assertEquals(7L, updated.keyId)
            // Sets only lastUsedAt, which the next read must return as 1234.
            dao.updateLastUsed(id, 1234L)
            assertEquals(1234L, dao.getAllProfiles().first().single().lastUsedAt)
            dao.delete(updated)
            assertTrue(dao.getAllProfiles().first().isEmpty())
        }
        // The converter stores each AuthMethodType by its name, as "PASSWORD" and "PRIVATE_KEY".
        assertEquals("PASSWORD", ConnectionProfileDao.authMethodTypeToString(dao, AuthMethodType.PASSWORD))
        assertEquals("PRIVATE_KEY", ConnectionProfileDao.authMethodTypeToString(dao, AuthMethodType.PRIVATE_KEY))
        // Raw SQL writes a value that names no AuthMethodType, which the DAO's own insert could
        // not produce.
        viewModel.db.openHelper.writableDatabase.execSQL(
            "INSERT INTO profiles (name, host, port, username, authMethodType, localSocksPort, dnsServer, " +
                "keepAliveInterval, autoReconnect, createdAt, lastUsedAt) VALUES ('X', 'h', 1, 'u', 'TOKEN', 1080, 'd', 0, 0, 0, 0)"
        )
        val read = ProfileDaoCall(dao, 1, RoomSQLiteQuery.acquire("SELECT * FROM profiles", 0))
        // Reading that row back fails with IllegalArgumentException when the stored text is
        // converted to AuthMethodType.
        assertThrows(IllegalArgumentException::class.java) { runBlocking(Dispatchers.IO) { read.call() } }
    }
}
