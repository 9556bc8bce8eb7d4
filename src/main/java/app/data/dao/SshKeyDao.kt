package app.data.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import com.talrerel.data.db.AppDatabase
import com.talrerel.data.model.SshKey
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/** Data access for the ssh_keys table, written as Room would generate it. */
class SshKeyDao(@JvmField val database: AppDatabase) {
    @JvmField
    val sshKeyInsertStatement = SshKeyInsertStatement(database, 0)

    @JvmField
    val profileStatement = ProfileStatement(database, 0)

    @Suppress("UNCHECKED_CAST")
    fun getAllKeys(): Flow<List<SshKey>> = CoroutinesRoom.createFlow(
        database, false, arrayOf("ssh_keys"),
        SshKeyQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM ssh_keys ORDER BY id", 0), 1)
            as Callable<List<SshKey>>
    )

    @Suppress("UNCHECKED_CAST")
    suspend fun getKeyById(id: Long): SshKey? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ssh_keys WHERE id = ?", 1)
        query.bindLong(1, id)
        return CoroutinesRoom.execute(
            database, false, createCancellationSignal(), SshKeyQuery(this, query, 0) as Callable<SshKey?>
        )
    }

    suspend fun insert(key: SshKey): Long =
        CoroutinesRoom.execute(database, true, ProfileDaoCall(this, 0, key)) as Long

    suspend fun deleteById(id: Long) {
        CoroutinesRoom.execute(database, true, ProfileDeleteCall(this, id))
    }
}
