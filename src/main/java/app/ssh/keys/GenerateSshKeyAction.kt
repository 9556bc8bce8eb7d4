/*
 * Generates an SSH key pair with JSch and encrypts the OpenSSH private key with AES-GCM under the
 * repository's secret key. It writes the IV and ciphertext to a file in the keys directory. It
 * then inserts an SshKey row holding that file's path, a SHA-256 fingerprint and the OpenSSH
 * public key line. The encrypted file is written before the row is inserted.
 */
package app.ssh.keys

import android.util.Base64
import app.data.dao.KeyRepository
import com.jcraft.jsch.JSch
import com.jcraft.jsch.KeyPair
import com.talrerel.data.model.SshKey
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import javax.crypto.Cipher

/**
 * Generates a new SSH key pair, encrypts the private key with AES-GCM,
 * writes it to internal storage, and persists the metadata.
 */
class GenerateSshKeyAction(
    private val algorithm: String,
    private val keySize: Int,
    private val repository: KeyRepository,
    private val name: String,
    private val comment: String
) {
    @Suppress("USELESS_ELVIS")
    suspend operator fun invoke(): Long {
        val jsch = JSch()
        // Map the supported algorithms to their JSch KeyPair type.
        val keyType = when (algorithm) {
            "RSA" -> KeyPair.RSA
            "ECDSA" -> KeyPair.ECDSA
            "Ed25519" -> KeyPair.ED25519
            else -> throw IllegalArgumentException("Unsupported algorithm: $algorithm")
        }
        
        // keySize is passed to JSch for every type, including Ed25519.
        val jschKeyPair = KeyPair.genKeyPair(jsch, keyType, keySize)

        val outputStream = ByteArrayOutputStream()
        // The null passphrase leaves the OpenSSH output unencrypted; the AES-GCM step below
        // encrypts it.
        jschKeyPair.writeOpenSSHv1PrivateKey(outputStream, null)
        val privateKeyBytes = outputStream.toByteArray()

        if (privateKeyBytes.isEmpty()) {
            throw Exception("Failed to generate key")
        }

        val secretKey = repository.keyCrypto.getSecretKey()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is supplied, so the provider generates one and it is read back from cipher.iv.
        // DecryptKeyFileAction takes the first 12 bytes of the file as the IV, so this layout
        // relies on that IV length.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        val iv = cipher.iv ?: throw IllegalStateException("Cipher did not generate IV")
        val encrypted = cipher.doFinal(privateKeyBytes)
        // Stored layout: IV followed by ciphertext and tag.
        val encryptedData = iv + encrypted

        // The file's absolute path is kept in the row so the decrypt and delete actions can find
        // it.
        val keyFile = File(repository.keysDir, "key_" + System.currentTimeMillis() + ".enc")
        FileOutputStream(keyFile).use { it.write(encryptedData) }

        val publicKeyBlob = jschKeyPair.publicKeyBlob ?: byteArrayOf()
        val digest = MessageDigest.getInstance("SHA-256").digest(publicKeyBlob)
        // A 32-byte SHA-256 digest encodes to 44 Base64 characters ending in one '=', which is
        // trimmed to leave 43.
        val body = Base64.encodeToString(digest, Base64.NO_WRAP).trimEnd('=')
        val encryptedKeyPath: String = keyFile.absolutePath

        val key = SshKey(
            name = name,
            algorithm = algorithm,
            keySize = keySize,
            fingerprint = "SHA256:$body",
            encryptedKeyPath = encryptedKeyPath,
            publicKey = ByteArrayOutputStream().also { jschKeyPair.writePublicKey(it, comment) }.toString().trim(),
            comment = comment
        )

        return repository.dao.insert(key)
    }
}
