/*
 * Reads the encrypted SSH key file whose path is stored in the key's database row and decrypts it
 * with AES-GCM, using the secret key from the repository's keyCrypto. The file layout it expects,
 * a 12-byte IV followed by ciphertext and tag, is the one GenerateSshKeyAction writes.
 */
package app.ssh.keys

import app.data.dao.KeyRepository
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

/**
 * Decrypts the on-disk SSH key file for [keyId] and returns the raw private-key
 * bytes.
 */
class DecryptKeyFileAction(
    private val repository: KeyRepository,
    private val keyId: Long
) {
    suspend operator fun invoke(): ByteArray {
        // A missing row is reported as IllegalArgumentException, but a missing file as
        // IllegalStateException.
        val sshKey = repository.dao.getKeyById(keyId) ?: throw IllegalArgumentException("Key not found: $keyId")
        val encryptedFile = File(sshKey.encryptedKeyPath)

        if (!encryptedFile.exists()) {
            throw IllegalStateException("Key file missing: ${sshKey.encryptedKeyPath}")
        }

        val encryptedBytes = encryptedFile.readBytes()
        val keyCrypto = repository.keyCrypto
        // 12-byte IV plus at least the 16-byte GCM tag.
        if (encryptedBytes.size < 28) {
            throw IllegalArgumentException("Encrypted data too short")
        }
        val secretKey = keyCrypto.getSecretKey()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val iv = encryptedBytes.copyOfRange(0, 12)
        // For example, a 100-byte file splits into a 12-byte IV and 88 bytes of ciphertext with
        // the 16-byte tag at its end.
        val cipherText = encryptedBytes.copyOfRange(12, encryptedBytes.size)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, iv))
        // If the tag does not verify, doFinal throws rather than returning partial plaintext.
        val decryptedBytes = cipher.doFinal(cipherText)

        return decryptedBytes
    }
}
