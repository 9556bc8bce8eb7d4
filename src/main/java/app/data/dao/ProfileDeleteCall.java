package app.data.dao;

import com.talrerel.data.db.AppDatabase;

import java.util.concurrent.Callable;

import o0.v_2;

public final class ProfileDeleteCall implements Callable {
	public final KeyRepository dao;
	public final long id;

	public ProfileDeleteCall(KeyRepository dao, long id) {
		this.dao = dao;
		this.id = id;
	}

	@Override
	public final Object call() {
		KeyRepository dao = this.dao;
		v_2 statement = (ProfileStatement) dao.profileStatement;
		AppDatabase db = (AppDatabase) dao.database;
		t0.j stmt = statement.a();
		// The id is bound before the try. t(stmt) then runs after i(), whether the write succeeds
		// or fails.
		stmt.f(1, id);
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
