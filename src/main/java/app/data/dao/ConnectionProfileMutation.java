package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrerel.data.db.AppDatabase;
import com.talrerel.data.model.ConnectionProfile;

public final class ConnectionProfileMutation extends EntityDeletionOrUpdateAdapter {
	public final int kind;

	public ConnectionProfileMutation(AppDatabase database, int kind) {
		super(database);
		this.kind = kind;
	}

	@Override
	public final String createQuery() {
		// Kinds 0 and 1 act on ssh_keys. Any other kind deletes from profiles.
		switch (this.kind) {
			case 0:
				return "DELETE FROM `ssh_keys` WHERE `id` = ?";
			case 1:
				return "UPDATE OR ABORT `ssh_keys` SET `id` = ?,`name` = ?,`algorithm` = ?,`keySize` = ?,`fingerprint` = ?,`encryptedKeyPath` = ?,`publicKey` = ?,`comment` = ?,`createdAt` = ? WHERE `id` = ?";
			default:
				return "DELETE FROM `profiles` WHERE `id` = ?";
		}
	}

	/**
	 * Binds only the first parameter, with the profile's id, whatever the kind.
	 */
	public void bind(SupportSQLiteStatement statement, Object obj) {
		statement.bindLong(1, ((ConnectionProfile) obj).getId());
	}
}
