package app.data.dao;

import com.talrerel.data.db.AppDatabase;
import com.talrerel.data.model.ConnectionProfile;

public final class ProfileUpdateStatement extends o0.j {
	public final ConnectionProfileDao dao;

	public ProfileUpdateStatement(ConnectionProfileDao dao, AppDatabase database) {
		super(database, 0);
		this.dao = dao;
	}

	@Override
	public final String l() {
		// Binds 14 parameters: the 13 SET values, then the WHERE id at index 14. Both ids come
		// from the same profile, so the id never changes. OR ABORT stops the statement on a
		// constraint failure, and no matching row means nothing is updated.
		return "UPDATE OR ABORT `profiles` SET `id` = ?,`name` = ?,`host` = ?,`port` = ?,`username` = ?,`authMethodType` = ?,`keyId` = ?,`localSocksPort` = ?,`dnsServer` = ?,`keepAliveInterval` = ?,`autoReconnect` = ?,`createdAt` = ?,`lastUsedAt` = ? WHERE `id` = ?";
	}

	public final void x(t0.j statement, Object obj) {
		ConnectionProfile profile = (ConnectionProfile) obj;
		statement.f(1, profile.getId());
		statement.e(2, profile.getName());
		statement.e(3, profile.getHost());
		statement.f(4, (long) profile.getPort());
		statement.e(5, profile.getUsername());
		statement.e(6, ConnectionProfileDao.authMethodTypeToString(this.dao, profile.getAuthMethodType()));
		// A null keyId must take the i(7) branch, because unboxing it would throw
		// NullPointerException.
		if (profile.getKeyId() == null) {
			statement.i(7);
		} else {
			statement.f(7, profile.getKeyId().longValue());
		}
		statement.f(8, (long) profile.getLocalSocksPort());
		statement.e(9, profile.getDnsServer());
		statement.f(10, profile.getKeepAliveInterval());
		statement.f(11, profile.getAutoReconnect() ? 1 : 0);
		statement.f(12, profile.getCreatedAt());
		statement.f(13, profile.getLastUsedAt());
		// This must be the same id as index 1, or the update would move a row to a new id.
		statement.f(14, profile.getId());
	}
}
