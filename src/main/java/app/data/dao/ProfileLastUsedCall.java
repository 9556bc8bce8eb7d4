/*
 * Sets one profile's lastUsedAt through the DAO's shared lastUsedStatement inside its own
 * transaction, and returns kotlin Unit.
 */
package app.data.dao;

import com.talrerel.data.db.AppDatabase;

import java.util.concurrent.Callable;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProfileLastUsedCall implements Callable {
	public final ConnectionProfileDao dao;
	public final long lastUsedAt;
	public final long id;

	public ProfileLastUsedCall(ConnectionProfileDao dao, long lastUsedAt, long id) {
		this.dao = dao;
		this.lastUsedAt = lastUsedAt;
		this.id = id;
	}

	@Override
	public final Object call() {
		ConnectionProfileDao dao = this.dao;
		SharedSQLiteStatement statement = (ProfileStatement) dao.lastUsedStatement;
		AppDatabase db = (AppDatabase) dao.database;
		SupportSQLiteStatement stmt = statement.acquire();
		// The bind order follows ProfileStatement's UPDATE text: position 1 is the SET value and
		// position 2 is the WHERE id. Swapping them would write the id as the timestamp.
		stmt.bindLong(1, lastUsedAt);
		stmt.bindLong(2, id);
		try {
			db.beginTransaction();
			try {
				// The row count is ignored, so an unknown id updates nothing and still returns
				// normally.
				stmt.executeUpdateDelete();
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			statement.release(stmt);
		}
		return kotlin.Unit.INSTANCE;
	}
}
