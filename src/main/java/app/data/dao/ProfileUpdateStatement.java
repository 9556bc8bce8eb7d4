/*
 * Supplies the full-row UPDATE for a ConnectionProfile and binds all thirteen columns plus the
 * WHERE id. Room calls createQuery() for the text and bind() once per profile. The auth method is
 * turned into text by ConnectionProfileDao.authMethodTypeToString, the same way the insert adapter
 * stores it.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrerel.data.db.AppDatabase;
import com.talrerel.data.model.ConnectionProfile;

public final class ProfileUpdateStatement extends EntityDeletionOrUpdateAdapter {
	public final ConnectionProfileDao dao;

	public ProfileUpdateStatement(ConnectionProfileDao dao, AppDatabase database) {
		super(database);
		this.dao = dao;
	}

	@Override
	public final String createQuery() {
		// Fourteen placeholders: positions 1 to 13 are the SET columns in table order and 14 is
		// the WHERE id. The id column is therefore set to its own value, and UPDATE OR ABORT stops
		// this statement on a constraint conflict.
		return "UPDATE OR ABORT `profiles` SET `id` = ?,`name` = ?,`host` = ?,`port` = ?,`username` = ?,`authMethodType` = ?,`keyId` = ?,`localSocksPort` = ?,`dnsServer` = ?,`keepAliveInterval` = ?,`autoReconnect` = ?,`createdAt` = ?,`lastUsedAt` = ? WHERE `id` = ?";
	}

	public final void bind(SupportSQLiteStatement statement, Object obj) {
		ConnectionProfile profile = (ConnectionProfile) obj;
		statement.bindLong(1, profile.getId());
		statement.bindString(2, profile.getName());
		statement.bindString(3, profile.getHost());
		statement.bindLong(4, (long) profile.getPort());
		statement.bindString(5, profile.getUsername());
		statement.bindString(6, ConnectionProfileDao.authMethodTypeToString(this.dao, profile.getAuthMethodType()));
		// A null keyId must take the bindNull(7) branch, because unboxing it would throw
		// NullPointerException.
		if (profile.getKeyId() == null) {
			statement.bindNull(7);
		} else {
			statement.bindLong(7, profile.getKeyId().longValue());
		}
		statement.bindLong(8, (long) profile.getLocalSocksPort());
		statement.bindString(9, profile.getDnsServer());
		statement.bindLong(10, profile.getKeepAliveInterval());
		// Written as 1 or 0, matching the profile read, which treats any nonzero value as true.
		statement.bindLong(11, profile.getAutoReconnect() ? 1 : 0);
		statement.bindLong(12, profile.getCreatedAt());
		statement.bindLong(13, profile.getLastUsedAt());
		// The WHERE id has to come last because it fills the fourteenth placeholder; the id is
		// written at position 1 as well.
		statement.bindLong(14, profile.getId());
	}
}
