package app.data.dao;

import com.talrerel.data.db.AppDatabase;
import com.talrerel.data.model.ConnectionProfile;

public final class ProfileInsertStatement extends o0.j {
	public final ConnectionProfileDao dao;

	public ProfileInsertStatement(ConnectionProfileDao dao, AppDatabase database) {
		super(database, 1);
		this.dao = dao;
	}

	@Override
	public final String l() {
		// nullif(?, 0) makes an id of 0 insert as a new row. A nonzero id replaces the row with
		// that id.
		return "INSERT OR REPLACE INTO `profiles` (`id`,`name`,`host`,`port`,`username`,`authMethodType`,`keyId`,`localSocksPort`,`dnsServer`,`keepAliveInterval`,`autoReconnect`,`createdAt`,`lastUsedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	public final void x(t0.j statement, Object obj) {
		ConnectionProfile profile = (ConnectionProfile) obj;
		statement.f(1, profile.getId());
		statement.e(2, profile.getName());
		statement.e(3, profile.getHost());
		statement.f(4, (long) profile.getPort());
		statement.e(5, profile.getUsername());
		// The read side accepts only PRIVATE_KEY and PASSWORD, so this conversion must produce one
		// of those names.
		statement.e(6, ConnectionProfileDao.authMethodTypeToString(this.dao, profile.getAuthMethodType()));
		// A null keyId takes the i(7) branch, because unboxing it would throw
		// NullPointerException.
		if (profile.getKeyId() == null) {
			statement.i(7);
		} else {
			statement.f(7, profile.getKeyId().longValue());
		}
		statement.f(8, (long) profile.getLocalSocksPort());
		statement.e(9, profile.getDnsServer());
		statement.f(10, profile.getKeepAliveInterval());
		// Stored as 1 or 0. The read side treats any nonzero value as true.
		statement.f(11, profile.getAutoReconnect() ? 1 : 0);
		statement.f(12, profile.getCreatedAt());
		statement.f(13, profile.getLastUsedAt());
	}
}
