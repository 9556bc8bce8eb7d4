package com.talrerel.data.model

/** A generated SSH key; a row of the ssh_keys table. The private key lives encrypted in encryptedKeyPath. */
data class SshKey(
    val id: Long = 0L,
    val name: String,
    val algorithm: String,
    val keySize: Int,
    val fingerprint: String,
    val encryptedKeyPath: String,
    val publicKey: String,
    val comment: String,
    val createdAt: Long = System.currentTimeMillis()
)
