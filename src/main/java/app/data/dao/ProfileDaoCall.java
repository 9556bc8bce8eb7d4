package app.data.dao;

import android.database.Cursor;

import com.google.crypto.tink.shaded.protobuf.f_2;
import com.google.crypto.tink.shaded.protobuf.h0_2;
import com.talrerel.data.db.AppDatabase;
import com.talrerel.data.model.AuthMethodType;
import com.talrerel.data.model.ConnectionProfile;
import com.talrerel.data.model.SshKey;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import o0.t_2;

/**
 * The owner and argument types depend on kind. Kind 0 expects a KeyRepository and an SshKey; other
 * kinds expect a ConnectionProfileDao and a t_2.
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
				KeyRepository sshKeyRepository = (KeyRepository) this.owner;
				AppDatabase db = (AppDatabase) sshKeyRepository.database;
				// n() runs only after the insert and t() have completed. i() runs on every path,
				// including when the insert throws.
				db.b();
				try {
					SshKeyInsertStatement statement = (SshKeyInsertStatement) sshKeyRepository.sshKeyInsertStatement;
					SshKey sshKey = (SshKey) this.argument;
					t0.j sqliteStatement = statement.a();
					long executeInsert;
					try {
						statement.x(sqliteStatement, sshKey);
						executeInsert = sqliteStatement.a();
					} finally {
						statement.t(sqliteStatement);
					}
					Long valueOf = Long.valueOf(executeInsert);
					db.n();
					return valueOf;
				} finally {
					db.i();
				}
			default:
				Cursor query = h0_2.z((AppDatabase) ((ConnectionProfileDao) this.owner).database, (t_2) this.argument);
				try {
					int columnIndex = f_2.k(query, "id");
					int columnIndex2 = f_2.k(query, "name");
					int columnIndex3 = f_2.k(query, "host");
					int columnIndex4 = f_2.k(query, "port");
					int columnIndex5 = f_2.k(query, "username");
					int columnIndex6 = f_2.k(query, "authMethodType");
					int columnIndex7 = f_2.k(query, "keyId");
					int columnIndex8 = f_2.k(query, "localSocksPort");
					int columnIndex9 = f_2.k(query, "dnsServer");
					int columnIndex10 = f_2.k(query, "keepAliveInterval");
					int columnIndex11 = f_2.k(query, "autoReconnect");
					int columnIndex12 = f_2.k(query, "createdAt");
					int columnIndex13 = f_2.k(query, "lastUsedAt");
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
			// Only kind 1 holds a t_2 as its argument. Kind 0 holds an SshKey, which must never
			// reach this cast.
			case 1:
				((t_2) this.argument).d();
				return;
			default:
				super.finalize();
				return;
		}
	}
}
