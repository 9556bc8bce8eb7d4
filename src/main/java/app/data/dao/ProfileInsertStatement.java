/*
 * Supplies the INSERT OR REPLACE text for profiles and binds a ConnectionProfile's thirteen
 * columns to it in table order. Room calls createQuery() for the text and bind() once per profile.
 * The auth method is turned into text by ConnectionProfileDao.authMethodTypeToString.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrerel.data.db.AppDatabase;
import com.talrerel.data.model.ConnectionProfile;

public final class ProfileInsertStatement extends EntityInsertionAdapter {
	public final ConnectionProfileDao dao;

	public ProfileInsertStatement(ConnectionProfileDao dao, AppDatabase database) {
		super(database);
		this.dao = dao;
	}

	@Override
	public final String createQuery() {
		// Thirteen placeholders, matched one-to-one and in order by bind(). nullif(?, 0) turns an
		// id of 0 into NULL, while OR REPLACE lets a row that conflicts on a constraint, such as
		// an existing id, be replaced.
		return "INSERT OR REPLACE INTO `profiles` (`id`,`name`,`host`,`port`,`username`,`authMethodType`,`keyId`,`localSocksPort`,`dnsServer`,`keepAliveInterval`,`autoReconnect`,`createdAt`,`lastUsedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	public final void bind(SupportSQLiteStatement statement, Object obj) {
		ConnectionProfile profile = (ConnectionProfile) obj;
		statement.bindLong(1, profile.getId());
		statement.bindString(2, profile.getName());
		statement.bindString(3, profile.getHost());
		statement.bindLong(4, (long) profile.getPort());
		statement.bindString(5, profile.getUsername());
		// Stored as text, and the profile query reads it back with an exact match on "PASSWORD" or
		// "PRIVATE_KEY".
		statement.bindString(6, ConnectionProfileDao.authMethodTypeToString(this.dao, profile.getAuthMethodType()));
		// A null keyId takes the bindNull(7) branch, because unboxing it would throw
		// NullPointerException.
		if (profile.getKeyId() == null) {
			statement.bindNull(7);
		} else {
			statement.bindLong(7, profile.getKeyId().longValue());
		}
		statement.bindLong(8, (long) profile.getLocalSocksPort());
		statement.bindString(9, profile.getDnsServer());
		statement.bindLong(10, profile.getKeepAliveInterval());
		// The boolean is stored as 1 or 0; reading treats any nonzero value as true.
		statement.bindLong(11, profile.getAutoReconnect() ? 1 : 0);
		statement.bindLong(12, profile.getCreatedAt());
		statement.bindLong(13, profile.getLastUsedAt());
	}
}
