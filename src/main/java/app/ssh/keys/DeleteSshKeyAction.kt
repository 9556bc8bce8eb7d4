package app.ssh.keys

import app.data.dao.KeyRepository
import java.io.File

/**
 * Deletes an SSH key: first its encrypted file from internal storage, then its
 * database row.
 */
class DeleteSshKeyAction(
    private val repository: KeyRepository,
    private val keyId: Long
) {
    suspend operator fun invoke() {
        // An unknown id returns quietly, so calling this twice is harmless.
        val key = repository.dao.getKeyById(keyId) ?: return
        // The file goes first, while the row still holds its path.
        File(key.encryptedKeyPath).let { if (it.exists()) it.delete() }
        repository.dao.deleteById(keyId)
    }
}
