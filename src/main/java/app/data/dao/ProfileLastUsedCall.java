package app.data.dao;

import com.talrerel.data.db.AppDatabase;

import java.util.concurrent.Callable;

import o0.v_2;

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
		v_2 statement = (ProfileStatement) dao.lastUsedStatement;
		AppDatabase db = (AppDatabase) dao.database;
		t0.j stmt = statement.a();
		// The order matches the UPDATE text: the timestamp at index 1, the profile id at index 2.
		// Swapping them would write the id as the time. An unknown id updates no row.
		stmt.f(1, lastUsedAt);
		stmt.f(2, id);
		try {
			db.b();
			try {
				stmt.b();
				db.n();
			} finally {
				db.i();
			}
		} finally {
			statement.t(stmt);
		}
		return P1.j.a;
	}
}
