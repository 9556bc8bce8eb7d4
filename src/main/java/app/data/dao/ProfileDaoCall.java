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

	public ProfileDaoCall(Object owner, int kind, Object obj) {
		this.kind = kind;
		this.owner = owner;
		this.argument = obj;
	}

	@Override
	public final Object call() {
		switch (this.kind) {
			case 0:
				SshKeyDao sshKeyRepository = (SshKeyDao) this.owner;
				AppDatabase db = (AppDatabase) sshKeyRepository.database;
				// setTransactionSuccessful() runs only after the insert and release() have completed.
				// endTransaction() runs on every path,
				// including when the insert throws.
				db.beginTransaction();
				try {
					SshKeyInsertStatement statement = (SshKeyInsertStatement) sshKeyRepository.sshKeyInsertStatement;
					SshKey sshKey = (SshKey) this.argument;
					SupportSQLiteStatement sqliteStatement = statement.acquire();
					long executeInsert;
					try {
						statement.bind(sqliteStatement, sshKey);
						executeInsert = sqliteStatement.executeInsert();
					} finally {
						statement.release(sqliteStatement);
					}
					Long valueOf = Long.valueOf(executeInsert);
					db.setTransactionSuccessful();
					return valueOf;
				} finally {
					db.endTransaction();
				}
			default:
				Cursor query = DBUtil.query((AppDatabase) ((ConnectionProfileDao) this.owner).database, (RoomSQLiteQuery) this.argument, false, null);
				try {
					int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
					int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "name");
					int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "host");
					int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "port");
					int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "username");
					int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, "authMethodType");
					int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, "keyId");
					int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "localSocksPort");
					int columnIndex9 = CursorUtil.getColumnIndexOrThrow(query, "dnsServer");
					int columnIndex10 = CursorUtil.getColumnIndexOrThrow(query, "keepAliveInterval");
					int columnIndex11 = CursorUtil.getColumnIndexOrThrow(query, "autoReconnect");
					int columnIndex12 = CursorUtil.getColumnIndexOrThrow(query, "createdAt");
					int columnIndex13 = CursorUtil.getColumnIndexOrThrow(query, "lastUsedAt");
					ArrayList arrayList = new ArrayList(query.getCount());
					while (query.moveToNext()) {
						long id = query.getLong(columnIndex);
						String string = query.getString(columnIndex2);
						String string2 = query.getString(columnIndex3);
						int i = query.getInt(columnIndex4);
						String string3 = query.getString(columnIndex5);
						String string4 = query.getString(columnIndex6);
						// A null authMethodType column throws NullPointerException here rather
						// than reaching the comparison.
						string4.getClass();
						AuthMethodType authMethodTypeFromString;
						// Only the exact names PRIVATE_KEY and PASSWORD are accepted. Any other
						// stored text aborts the whole read with IllegalArgumentException.
						if (string4.equals("PRIVATE_KEY")) {
							authMethodTypeFromString = AuthMethodType.PRIVATE_KEY;
						} else if (string4.equals("PASSWORD")) {
							authMethodTypeFromString = AuthMethodType.PASSWORD;
						} else {
							throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(string4));
						}
						// A NULL keyId becomes null, not 0. Any nonzero autoReconnect value counts
						// as true.
						arrayList.add(new ConnectionProfile(id, string, string2, i, string3, authMethodTypeFromString, query.isNull(columnIndex7) ? null : Long.valueOf(query.getLong(columnIndex7)), query.getInt(columnIndex8), query.getString(columnIndex9), query.getLong(columnIndex10), query.getInt(columnIndex11) != 0, query.getLong(columnIndex12), query.getLong(columnIndex13)));
					}
					return arrayList;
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
