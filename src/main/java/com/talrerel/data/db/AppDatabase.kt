package com.talrerel.data.db

import androidx.room.RoomDatabase
import app.data.dao.ConnectionProfileDao
import app.data.dao.SshKeyDao

/** The app's Room database "socks5_database": tables profiles and ssh_keys. */
abstract class AppDatabase : RoomDatabase() {
    abstract fun profileDao(): ConnectionProfileDao

    abstract fun keyDao(): SshKeyDao

    companion object {
        @Volatile
        var INSTANCE: AppDatabase? = null
    }
}
