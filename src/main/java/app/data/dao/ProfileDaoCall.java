/*
 * Runs one database job as a Callable. Kind 0 inserts an SshKey inside a transaction and returns
 * its new row id as a Long. Any other kind runs the given profile query and turns every row into a
 * ConnectionProfile, returning them as a list. The owner DAO supplies the database and, for kind
 * 0, the insert adapter. finalize() releases the query only for kind 1.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrerel.data.db.AppDatabase;
import com.talrerel.data.model.AuthMethodType;
import com.talrerel.data.model.ConnectionProfile;
import com.talrerel.data.model.SshKey;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The owner and argument types depend on kind. Kind 0 expects an SshKeyDao and an SshKey; other
 * kinds expect a ConnectionProfileDao and a RoomSQLiteQuery.
 */
public final class ProfileDaoCall implements Callable {
	public final Object argument;
	// kind 0 inserts an SSH key, any other kind reads all profiles
	public final int kind;
	public final Object owner;

	public ProfileDaoCall(Object owner, int kind, Object argument) {
		this.kind = kind;
		this.owner = owner;
		this.argument = argument;
	}

	@Override
	public final Object call() {
		switch (this.kind) {
			case 0:
				SshKeyDao dao = (SshKeyDao) this.owner;
				AppDatabase db = (AppDatabase) dao.database;
				// setTransactionSuccessful() runs only after the insert and release() have completed.
				// endTransaction() runs on every path,
				// including when the insert throws.
				db.beginTransaction();
				try {
					SshKeyInsertStatement statement = (SshKeyInsertStatement) dao.sshKeyInsertStatement;
					SshKey sshKey = (SshKey) this.argument;
					// acquire() hands out the adapter's statement. The inner finally gives it back
					// through release() even when bind() or executeInsert() throws, and this
					// happens before the outer finally ends the transaction.
					SupportSQLiteStatement sqliteStatement = statement.acquire();
					long rowId;
					try {
						statement.bind(sqliteStatement, sshKey);
						// Through the insert SQL's nullif(?, 0), a key whose id is 0 is written
						// with a NULL id. The value returned here is the new row's id, which is
						// boxed below as the call's result.
						rowId = sqliteStatement.executeInsert();
					} finally {
						statement.release(sqliteStatement);
					}
					Long insertedId = Long.valueOf(rowId);
					db.setTransactionSuccessful();
					return insertedId;
				} finally {
					db.endTransaction();
				}
			default:
				// The false and null arguments request no cursor copy and no cancellation signal.
				Cursor query = DBUtil.query((AppDatabase) ((ConnectionProfileDao) this.owner).database, (RoomSQLiteQuery) this.argument, false, null);
				try {
					// Each column index is resolved once, before the loop. A result that lacks any
					// of these names throws IllegalArgumentException here, and the finally still
					// closes the cursor.
					int idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
					int nameColumn = CursorUtil.getColumnIndexOrThrow(query, "name");
					int hostColumn = CursorUtil.getColumnIndexOrThrow(query, "host");
					int portColumn = CursorUtil.getColumnIndexOrThrow(query, "port");
					int usernameColumn = CursorUtil.getColumnIndexOrThrow(query, "username");
					int authMethodTypeColumn = CursorUtil.getColumnIndexOrThrow(query, "authMethodType");
					int keyIdColumn = CursorUtil.getColumnIndexOrThrow(query, "keyId");
					int localSocksPortColumn = CursorUtil.getColumnIndexOrThrow(query, "localSocksPort");
					int dnsServerColumn = CursorUtil.getColumnIndexOrThrow(query, "dnsServer");
					int keepAliveIntervalColumn = CursorUtil.getColumnIndexOrThrow(query, "keepAliveInterval");
					int autoReconnectColumn = CursorUtil.getColumnIndexOrThrow(query, "autoReconnect");
					int createdAtColumn = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
					int lastUsedAtColumn = CursorUtil.getColumnIndexOrThrow(query, "lastUsedAt");
					// Sized from the row count; a query with no rows gives an empty list, never
					// null.
					ArrayList profiles = new ArrayList(query.getCount());
					while (query.moveToNext()) {
						long id = query.getLong(idColumn);
						String name = query.getString(nameColumn);
						String host = query.getString(hostColumn);
						int port = query.getInt(portColumn);
						String username = query.getString(usernameColumn);
						String authMethodName = query.getString(authMethodTypeColumn);
						// Throws NullPointerException here when authMethodType is NULL, before any
						// comparison.
						authMethodName.getClass();
						AuthMethodType authMethodType;
						// Matching is exact and case-sensitive: "PASSWORD" gives PASSWORD, while
						// "password" or any other text throws. That ends the whole read with no
						// partial list returned.
						if (authMethodName.equals("PRIVATE_KEY")) {
							authMethodType = AuthMethodType.PRIVATE_KEY;
						} else if (authMethodName.equals("PASSWORD")) {
							authMethodType = AuthMethodType.PASSWORD;
						} else {
							throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(authMethodName));
						}
						// isNull is checked first so that a NULL keyId stays null instead of
						// becoming a number. autoReconnect is true for any nonzero integer, for
						// example 1 or 2, and false only for 0.
						profiles.add(new ConnectionProfile(id, name, host, port, username, authMethodType, query.isNull(keyIdColumn) ? null : Long.valueOf(query.getLong(keyIdColumn)), query.getInt(localSocksPortColumn), query.getString(dnsServerColumn), query.getLong(keepAliveIntervalColumn), query.getInt(autoReconnectColumn) != 0, query.getLong(createdAtColumn), query.getLong(lastUsedAtColumn)));
					}
					return profiles;
				} finally {
					query.close();
				}
		}
	}

	@Override
	public void finalize() throws Throwable {
		switch (this.kind) {
			// Only kind 1 holds a RoomSQLiteQuery as its argument. Kind 0 holds an SshKey, which must never
			// reach this cast.
			case 1:
				((RoomSQLiteQuery) this.argument).release();
				return;
			default:
				super.finalize();
				return;
		}
	}
}
