package app.data.dao;

import android.database.Cursor;

import com.google.crypto.tink.shaded.protobuf.f_2;
import com.google.crypto.tink.shaded.protobuf.h0_2;
import com.talrerel.data.db.AppDatabase;
import com.talrerel.data.model.SshKey;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import o0.t_2;

/**
 * Reads rows of ssh_keys through the given statement. The row's columns map one to one onto the
 * SshKey constructor.
 */
public final class SshKeyQuery implements Callable {
	// kind 0 reads a single key, any other kind reads all keys
	public final int kind;
	public final KeyRepository dao;
	public final t_2 statement;

	public SshKeyQuery(KeyRepository dao, t_2 statement, int kind) {
		this.kind = kind;
		this.dao = dao;
		this.statement = statement;
	}

	@Override
	public final Object call() {
		switch (this.kind) {
			case 0:
				AppDatabase db = (AppDatabase) this.dao.database;
				t_2 sqlQuery = this.statement;
				Cursor query = h0_2.z(db, sqlQuery);
				try {
					int columnIndex = f_2.k(query, "id");
					int columnIndex2 = f_2.k(query, "name");
					int columnIndex3 = f_2.k(query, "algorithm");
					int columnIndex4 = f_2.k(query, "keySize");
					int columnIndex5 = f_2.k(query, "fingerprint");
					int columnIndex6 = f_2.k(query, "encryptedKeyPath");
					int columnIndex7 = f_2.k(query, "publicKey");
					int columnIndex8 = f_2.k(query, "comment");
					int columnIndex9 = f_2.k(query, "createdAt");
					// If no row matches, the result stays null. If several rows match, only the
					// first is used.
					SshKey sshKey = null;
					if (query.moveToFirst()) {
						sshKey = new SshKey(query.getLong(columnIndex), query.getString(columnIndex2), query.getString(columnIndex3), query.getInt(columnIndex4), query.getString(columnIndex5), query.getString(columnIndex6), query.getString(columnIndex7), query.getString(columnIndex8), query.getLong(columnIndex9));
					}
					return sshKey;
				} finally {
					query.close();
					// Kind 0 calls d() here, after the cursor is closed, on both the return and
					// the exception path.
					sqlQuery.d();
				}
			default:
				Cursor query2 = h0_2.z((AppDatabase) this.dao.database, this.statement);
				try {
					int columnIndex10 = f_2.k(query2, "id");
					int columnIndex11 = f_2.k(query2, "name");
					int columnIndex12 = f_2.k(query2, "algorithm");
					int columnIndex13 = f_2.k(query2, "keySize");
					int columnIndex14 = f_2.k(query2, "fingerprint");
					int columnIndex15 = f_2.k(query2, "encryptedKeyPath");
					int columnIndex16 = f_2.k(query2, "publicKey");
					int columnIndex17 = f_2.k(query2, "comment");
					int columnIndex18 = f_2.k(query2, "createdAt");
					// The list is presized to the row count, so an empty table gives an empty
					// list, never null.
					ArrayList arrayList = new ArrayList(query2.getCount());
					while (query2.moveToNext()) {
						arrayList.add(new SshKey(query2.getLong(columnIndex10), query2.getString(columnIndex11), query2.getString(columnIndex12), query2.getInt(columnIndex13), query2.getString(columnIndex14), query2.getString(columnIndex15), query2.getString(columnIndex16), query2.getString(columnIndex17), query2.getLong(columnIndex18)));
					}
					return arrayList;
				} finally {
					query2.close();
				}
		}
	}

	@Override
	public void finalize() throws Throwable {
		// Only kind 1 calls d() on the statement here; kind 0 already did so at the end of call().
		// Kind 1 skips super.finalize().
		switch (this.kind) {
			case 1:
				this.statement.d();
				return;
			default:
				super.finalize();
				return;
		}
	}
}
