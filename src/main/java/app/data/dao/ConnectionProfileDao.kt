package app.data.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.talrerel.data.db.AppDatabase
import com.talrerel.data.model.AuthMethodType
import com.talrerel.data.model.ConnectionProfile
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/** Data access for the profiles table, written as Room would generate it. */
class ConnectionProfileDao(@JvmField val database: AppDatabase) {
    private val insertStatement = ProfileInsertStatement(this, database)
    private val updateStatement = ProfileUpdateStatement(this, database)
    private val deleteStatement = ConnectionProfileMutation(database, 2)

    @JvmField
    val lastUsedStatement = ProfileStatement(database, 2)

    @Suppress("UNCHECKED_CAST")
    fun getAllProfiles(): Flow<List<ConnectionProfile>> = CoroutinesRoom.createFlow(
        database, false, arrayOf("profiles"),
        ProfileDaoCall(this, 1, RoomSQLiteQuery.acquire("SELECT * FROM profiles ORDER BY id", 0))
            as Callable<List<ConnectionProfile>>
    )

    suspend fun insert(profile: ConnectionProfile): Long = inTransaction { insertStatement.insertAndReturnId(profile) }

    suspend fun update(profile: ConnectionProfile) {
        inTransaction { updateStatement.handle(profile) }
    }

    suspend fun delete(profile: ConnectionProfile) {
        inTransaction { deleteStatement.handle(profile) }
    }

    suspend fun updateLastUsed(id: Long, lastUsedAt: Long) {
        CoroutinesRoom.execute(database, true, ProfileLastUsedCall(this, lastUsedAt, id))
    }

    private suspend fun <T> inTransaction(write: () -> T): T =
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                write().also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        })

    companion object {
        /** The text stored in the authMethodType column; the read side accepts exactly these names. */
        @JvmStatic
        fun authMethodTypeToString(dao: ConnectionProfileDao, type: AuthMethodType): String =
            when (AuthMethodTypeMapping.`$SwitchMap$com$socks5$data$model$AuthMethodType`[type.ordinal]) {
                1 -> "PASSWORD"
                2 -> "PRIVATE_KEY"
                else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $type")
            }
    }
}
