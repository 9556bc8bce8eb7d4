package com.talrerel.data.model

/** One SSH server to connect to; a row of the profiles table. An id of 0 means not saved yet. */
data class ConnectionProfile(
    val id: Long = 0L,
    val name: String,
    val host: String,
    val port: Int = 22,
    val username: String,
    val authMethodType: AuthMethodType = AuthMethodType.PASSWORD,
    val keyId: Long? = null,
    val localSocksPort: Int = 1080,
    val dnsServer: String = "1.1.1.1",
    val keepAliveInterval: Long = 30_000L,
    val autoReconnect: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    val lastUsedAt: Long = 0L
)
