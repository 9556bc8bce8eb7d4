/*
 * Robolectric screen tests for SSH key management. Each test starts the app through AppTest and
 * reaches the keys screen by the bottom navigation. It then drives the generate dialog, the key
 * list, the delete confirmation and the profile form. The checks cover the view model's sshKeys
 * flow, the key files in the repository's keys directory and the secure preferences. Results
 * arrive asynchronously, so most steps poll with waitFor instead of trusting a single idle.
 */
package com.talrerel

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.connection.MainViewModel
import app.data.dao.ConnectionProfileMutation
import app.ssh.keys.DecryptKeyFileAction
import app.ui.keys.GenerateKeyFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jcraft.jsch.JSch
import com.jcraft.jsch.KeyPair
import com.talrerel.data.model.SshKey
import com.talrerel.testing.AppTest
import com.talrerel.ui.MainActivity
import com.talrerel.ui.keys.KeyManagementFragment
import com.talrerel.ui.profiles.ProfileDetailFragment
import java.io.File
import javax.crypto.AEADBadTagException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class KeysTest : AppTest() {
    private lateinit var activity: MainActivity
    /**
     * A getter rather than a stored value, so it always follows whichever activity openKeys or
     * startApp last assigned.
     */
    private val viewModel: MainViewModel get() = activity.viewModel

    private fun openKeys(): KeyManagementFragment {
        activity = startApp()
        // Selecting the menu item only queues the navigation; idle drains the main looper so the
        // cast to KeyManagementFragment sees the new screen.
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.keyManagementFragment
        idle()
        return currentScreen(activity) as KeyManagementFragment
    }

    private fun list(): RecyclerView = activity.requireViewById(R.id.keyList)

    /** Opens the dialog with the given button, fills it in and presses Generate. */
    private fun generate(button: Int, name: String, algorithm: String, size: String) {
        val screen = currentScreen(activity) as KeyManagementFragment
        activity.requireViewById<View>(button).performClick()
        idle()
        // The dialog is looked up by its "generate_key" tag in the screen's child fragment
        // manager, so whichever button is passed must open a GenerateKeyFragment there.
        val dialog = (screen.childFragmentManager.findFragmentByTag("generate_key") as GenerateKeyFragment).dialog as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.requireViewById<EditText>(R.id.keyNameInput).setText(name)
        // Passing false as the filter flag sets the text without popping up the completion list.
        dialog.requireViewById<AutoCompleteTextView>(R.id.algorithmInput).setText(algorithm, false)
        dialog.requireViewById<EditText>(R.id.keySizeInput).setText(size)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * The 60-second limit, six times waitFor's default, leaves room for slow key generation such
     * as 4096-bit RSA.
     */
    private fun waitForKeys(count: Int) = waitFor("$count keys", 60_000) { viewModel.sshKeys.value.size == count }

    @Test
    fun generatedKeysAreEncryptedListedAndOfferedInTheProfileForm() {
        openKeys()
        val empty = activity.requireViewById<TextView>(R.id.emptyText)
        waitFor("empty text") { empty.visibility == View.VISIBLE }

        generate(R.id.generateKeyButton, "work", "Ed25519", "")
        waitForKeys(1)
        // The import button with every field empty still produces a key; the assertions below
        // expect a generated name starting with "Key ", RSA and 4096 bits.
        generate(R.id.importKeyButton, "", "", "")
        waitForKeys(2)

        // Destructuring relies on the flow listing keys in creation order, so the Ed25519 key
        // comes first.
        val (ed, rsa) = viewModel.sshKeys.value
        assertEquals("work", ed.name)
        // Ed25519 was requested with an empty size and is still recorded as 256 bits.
        assertEquals(256, ed.keySize)
        assertTrue(rsa.name.startsWith("Key "))
        assertEquals("RSA", rsa.algorithm)
        assertEquals(4096, rsa.keySize)
        // A SHA-256 digest is 32 bytes, and unpadded Base64 needs ceil(32 × 8 / 6) = 43
        // characters, hence exactly 43 after the prefix.
        assertTrue(ed.fingerprint.matches(Regex("SHA256:[A-Za-z0-9+/]{43}")))
        val file = File(ed.encryptedKeyPath)
        assertEquals(viewModel.sshKeyRepository.keysDir, file.parentFile)
        // ISO-8859-1 maps each byte to one char, so any file content decodes and a plain PEM
        // header would be found; its absence shows the key is not stored in clear.
        assertFalse(String(file.readBytes(), Charsets.ISO_8859_1).contains("PRIVATE KEY"))

        waitFor("two rows") { list().adapter!!.itemCount == 2 }
        val row = row(list(), 1)
        // Row 1 is the RSA key; its type line joins algorithm and size, here "RSA 4096bit".
        assertEquals("RSA 4096bit", row.requireViewById<TextView>(R.id.keyTypeText).text.toString())
        assertEquals(rsa.fingerprint, row.requireViewById<TextView>(R.id.keyFingerprintText).text.toString())
        assertEquals(View.GONE, empty.visibility)

        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.profileList
        idle()
        activity.requireViewById<View>(R.id.addProfileFab).performClick()
        idle()
        val keyField = (currentScreen(activity) as ProfileDetailFragment).binding.keySelector
        // The profile form fills its key list asynchronously, so the adapter is polled until both
        // key names are there.
        waitFor("the key names") { keyField.adapter?.count == 2 }
        assertEquals("work", keyField.adapter.getItem(0))
    }

    @Test
    fun deletingAKeyAsksFirstThenRemovesItsFileRowAndPassphrase() {
        openKeys()
        // ECDSA with a requested 1024 is stored at 256 bits, so the size field does not decide the
        // size for this algorithm.
        generate(R.id.generateKeyButton, "old", "ECDSA", "1024")
        waitForKeys(1)
        val key = viewModel.sshKeys.value.single()
        assertEquals(256, key.keySize)
        // A passphrase is planted under passphrase_<id> so the test can show that deleting the key
        // also clears it.
        viewModel.preferences.securePrefs.edit().putString("passphrase_${key.id}", "pp").apply()
        waitFor("the row") { list().adapter!!.itemCount == 1 }

        row(list(), 0).requireViewById<View>(R.id.deleteButton).performClick()
        idle()
        // Pressing delete only opens the confirmation; the file must survive until the positive
        // button is pressed.
        assertTrue(File(key.encryptedKeyPath).exists())
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the key to go") { viewModel.sshKeys.value.isEmpty() && list().adapter!!.itemCount == 0 }
        assertFalse(File(key.encryptedKeyPath).exists())
        assertNull(viewModel.preferences.securePrefs.getString("passphrase_${key.id}", null))
    }

    @Test
    fun theDecryptedKeyLoadsAndAChangedFileIsRefused() {
        openKeys()
        generate(R.id.generateKeyButton, "rsa", "RSA", "2048")
        waitForKeys(1)
        val key = viewModel.sshKeys.value.single()
        assertEquals(2048, key.keySize)
        val repository = viewModel.sshKeyRepository
        // The action returns the decrypted key bytes, which JSch must parse as an RSA key pair
        // without a passphrase.
        val plain = runBlocking { DecryptKeyFileAction(repository, key.id)() }
        val loaded = KeyPair.load(JSch(), plain, null)
        assertEquals(KeyPair.RSA, loaded.keyType)

        val file = File(key.encryptedKeyPath)
        val bytes = file.readBytes()
        // Flipping the lowest bit of the last byte is enough to raise AEADBadTagException, because
        // the file is checked by an authenticated cipher.
        bytes[bytes.size - 1] = (bytes[bytes.size - 1].toInt() xor 1).toByte()
        file.writeBytes(bytes)
        assertThrows(AEADBadTagException::class.java) { runBlocking { DecryptKeyFileAction(repository, key.id)() } }
        file.delete()
        // A missing file raises IllegalStateException while an unknown key id raises
        // IllegalArgumentException, so the two failures stay distinguishable.
        assertThrows(IllegalStateException::class.java) { runBlocking { DecryptKeyFileAction(repository, key.id)() } }
        assertThrows(IllegalArgumentException::class.java) { runBlocking { DecryptKeyFileAction(repository, 999L)() } }
    }

    @Test
    fun keyRowsAreUpdatedAndDeletedThroughTheMutationAdapter() {
        activity = startApp()
        val dao = viewModel.sshKeyRepository.dao
        // The DAO calls run on Dispatchers.IO inside runBlocking, so each write has finished
        // before its assertion reads it back.
        runBlocking(Dispatchers.IO) {
            val id = dao.insert(SshKey(name = "a", algorithm = "RSA", keySize = 2048, fingerprint = "f",
                encryptedKeyPath = "p", publicKey = "k", comment = ""))
            // handle receives a renamed copy of the stored row, and the next line expects the
            // stored name to become "b".
            ConnectionProfileMutation(viewModel.db, 1).handle(dao.getKeyById(id)!!.copy(name = "b"))
            assertEquals("b", dao.getKeyById(id)!!.name)
            // The call built with 0 is handed the same row and leaves no row behind for that id.
            ConnectionProfileMutation(viewModel.db, 0).handle(dao.getKeyById(id))
            assertNull(dao.getKeyById(id))
        }
    }
}
