package app.data.dao

import android.app.Application
import app.ssh.keys.DeleteSshKeyAction
import app.ssh.keys.KeyCrypto
import java.io.File

/** The SSH keys: their rows, the encrypted private-key files under keysDir and the key that encrypts them. */
class KeyRepository(application: Application, val dao: SshKeyDao) {
    val keyCrypto = KeyCrypto()

    val keysDir: File = File(application.filesDir, "ssh_keys").apply { mkdirs() }

    /** Removes the key's file and its row. */
    suspend fun deleteKey(keyId: Long) {
        DeleteSshKeyAction(this, keyId)()
    }
}
