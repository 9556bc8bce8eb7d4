/*
 * Runs a prepared ssh_keys query on the DAO's database and turns rows into SshKey objects. Kind 0
 * returns the first row's key, or null when nothing matches; any other kind returns a list of
 * every row. Column indices are looked up by name once per call, and each path closes its cursor
 * in a finally. The query is released at a point that depends on kind: kind 0 releases it inside
 * call(), and kind 1 releases it in finalize().
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.talrerel.data.db.AppDatabase;
import com.talrerel.data.model.SshKey;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SshKeyQuery implements Callable {
	// kind 0 reads a single key, any other kind reads all keys
	public final int kind;
	public final SshKeyDao dao;
	/**
	 * Once passed in, this query is released by the callable itself: at the end of call() for kind
	 * 0, and in finalize() for kind 1.
	 */
	public final RoomSQLiteQuery statement;

	public SshKeyQuery(SshKeyDao dao, RoomSQLiteQuery statement, int kind) {
		this.kind = kind;
		this.dao = dao;
		this.statement = statement;
	}

	@Override
	public final Object call() {
		switch (this.kind) {
			case 0:
				AppDatabase db = (AppDatabase) this.dao.database;
				RoomSQLiteQuery sqlQuery = this.statement;
				// The false and null arguments request no cursor copy and no cancellation signal.
				Cursor query = DBUtil.query(db, sqlQuery, false, null);
				try {
					// The indices are resolved before any row is read. A result missing one of
					// these names throws IllegalArgumentException, and the finally still closes
					// the cursor and releases the query.
					int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
					int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "name");
					int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "algorithm");
					int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "keySize");
					int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "fingerprint");
					int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, "encryptedKeyPath");
					int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, "publicKey");
					int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "comment");
					int columnIndex9 = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
					SshKey sshKey = null;
					// moveToFirst() is false on an empty result, which leaves null as the return
					// value; rows after the first are ignored.
					if (query.moveToFirst()) {
						// The constructor arguments run in column order, from id through
						// createdAt, with keySize read as an int.
						sshKey = new SshKey(query.getLong(columnIndex), query.getString(columnIndex2), query.getString(columnIndex3), query.getInt(columnIndex4), query.getString(columnIndex5), query.getString(columnIndex6), query.getString(columnIndex7), query.getString(columnIndex8), query.getLong(columnIndex9));
					}
					return sshKey;
				} finally {
					query.close();
					// Kind 0 calls release() here, after the cursor is closed, on both the return and
					// the exception path.
					sqlQuery.release();
				}
			default:
				Cursor query2 = DBUtil.query((AppDatabase) this.dao.database, this.statement, false, null);
				try {
					int columnIndex10 = CursorUtil.getColumnIndexOrThrow(query2, "id");
					int columnIndex11 = CursorUtil.getColumnIndexOrThrow(query2, "name");
					int columnIndex12 = CursorUtil.getColumnIndexOrThrow(query2, "algorithm");
					int columnIndex13 = CursorUtil.getColumnIndexOrThrow(query2, "keySize");
					int columnIndex14 = CursorUtil.getColumnIndexOrThrow(query2, "fingerprint");
					int columnIndex15 = CursorUtil.getColumnIndexOrThrow(query2, "encryptedKeyPath");
					int columnIndex16 = CursorUtil.getColumnIndexOrThrow(query2, "publicKey");
					int columnIndex17 = CursorUtil.getColumnIndexOrThrow(query2, "comment");
					int columnIndex18 = CursorUtil.getColumnIndexOrThrow(query2, "createdAt");
					// Sized from the row count; no rows gives an empty list rather than null.
					ArrayList arrayList = new ArrayList(query2.getCount());
					while (query2.moveToNext()) {
						arrayList.add(new SshKey(query2.getLong(columnIndex10), query2.getString(columnIndex11), query2.getString(columnIndex12), query2.getInt(columnIndex13), query2.getString(columnIndex14), query2.getString(columnIndex15), query2.getString(columnIndex16), query2.getString(columnIndex17), query2.getLong(columnIndex18)));
					}
					return arrayList;
				} finally {
					// Only the cursor is closed on this path; the query itself is not released
					// within call().
					query2.close();
				}
		}
	}

	@Override
	public void finalize() throws Throwable {
		// Only kind 1 calls release() on the statement here; kind 0 already did so at the end of call().
		// Kind 1 skips super.finalize().
		switch (this.kind) {
			case 1:
				this.statement.release();
				return;
			default:
				super.finalize();
				return;
		}
	}
}
