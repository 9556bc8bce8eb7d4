/*
 * Deletes one row by id, using whichever SQL the DAO's shared profileStatement was built with. The
 * delete runs in its own transaction, and the call returns kotlin Unit.
 */
package app.data.dao;

import com.talrerel.data.db.AppDatabase;

import java.util.concurrent.Callable;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ProfileDeleteCall implements Callable {
	public final SshKeyDao dao;
	public final long id;

	public ProfileDeleteCall(SshKeyDao dao, long id) {
		this.dao = dao;
		this.id = id;
	}

	@Override
	public final Object call() {
		SshKeyDao dao = this.dao;
		SharedSQLiteStatement statement = (ProfileStatement) dao.profileStatement;
		AppDatabase db = (AppDatabase) dao.database;
		SupportSQLiteStatement stmt = statement.acquire();
		// The id is bound before the try. release(stmt) then runs after endTransaction(), whether the write succeeds
		// or fails.
		stmt.bindLong(1, id);
		try {
			db.beginTransaction();
			try {
				// The affected-row count is ignored, so an id with no matching row still completes
				// normally and returns Unit.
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
