/*
 * Supplies AppDatabase's schema and DAOs to Room. createOpenHelper builds a RoomOpenHelper whose
 * delegate creates, drops and opens the two tables at schema version 1, and hands it to the SQLite
 * helper factory from the DatabaseConfiguration. createInvalidationTracker watches the same two
 * tables, and clearAllTables empties both in one transaction. Each DAO is built on first request
 * and reused afterward.
 */
package com.talrerel.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.data.dao.ConnectionProfileDao
import app.data.dao.SshKeyDao

/**
 * What Room's annotation processor would generate for AppDatabase (Room.databaseBuilder finds this
 * class by name): the schema, the open helper and the DAOs.
 */
class AppDatabase_Impl : AppDatabase() {
    /**
     * Lazy, so each database instance builds one DAO of each kind on the first profileDao or
     * keyDao call.
     */
    private val profileDao by lazy { ConnectionProfileDao(this) }
    private val keyDao by lazy { SshKeyDao(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The delegate's version 1 and the trailing identity string are what RoomOpenHelper
        // records and checks on open; change them together with the DDL below.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Columns follow ConnectionProfile's fields: the Boolean autoReconnect is stored
                // as INTEGER, authMethodType as TEXT, and keyId is the only nullable column.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `profiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`name` TEXT NOT NULL, `host` TEXT NOT NULL, `port` INTEGER NOT NULL, `username` TEXT NOT NULL, " +
                        "`authMethodType` TEXT NOT NULL, `keyId` INTEGER, `localSocksPort` INTEGER NOT NULL, " +
                        "`dnsServer` TEXT NOT NULL, `keepAliveInterval` INTEGER NOT NULL, `autoReconnect` INTEGER NOT NULL, " +
                        "`createdAt` INTEGER NOT NULL, `lastUsedAt` INTEGER NOT NULL)"
                )
                // Columns follow SshKey's fields; every column is NOT NULL.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `ssh_keys` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`name` TEXT NOT NULL, `algorithm` TEXT NOT NULL, `keySize` INTEGER NOT NULL, " +
                        "`fingerprint` TEXT NOT NULL, `encryptedKeyPath` TEXT NOT NULL, `publicKey` TEXT NOT NULL, " +
                        "`comment` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)"
                )
            }

            // Drops both tables so the create step can rebuild them from scratch.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `profiles`")
                db.execSQL("DROP TABLE IF EXISTS `ssh_keys`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // The opened database is stored for RoomDatabase before the invalidation tracker
                // starts on it.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }, "socks5-schema-1")
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build()
        )
    }

    /**
     * These names must match the created tables, or writes to a table go unreported to observers.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, "profiles", "ssh_keys")

    /**
     * Both DELETEs run in one transaction, so they commit together or not at all.
     */
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `profiles`")
            db.execSQL("DELETE FROM `ssh_keys`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    override fun profileDao(): ConnectionProfileDao = profileDao

    override fun keyDao(): SshKeyDao = keyDao
}
