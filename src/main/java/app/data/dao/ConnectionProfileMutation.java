/*
 * Supplies the SQL text and parameter binding for one of three single-row writes, chosen by kind
 * when the adapter is built: 0 deletes an SSH key by id, 1 rewrites every column of an SSH key,
 * and any other value deletes a profile by id. Room asks createQuery() for the text and calls
 * bind() once per entity. The object passed to bind() must therefore be the type that kind
 * implies, or its cast throws ClassCastException.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrerel.data.db.AppDatabase;
import com.talrerel.data.model.ConnectionProfile;
import com.talrerel.data.model.SshKey;

public final class ConnectionProfileMutation extends EntityDeletionOrUpdateAdapter {
	public final int kind;

	public ConnectionProfileMutation(AppDatabase database, int kind) {
		super(database);
		this.kind = kind;
	}

	@Override
	public final String createQuery() {
		switch (this.kind) {
			case 0:
				return "DELETE FROM `ssh_keys` WHERE `id` = ?";
			case 1:
				// Ten placeholders: the nine SET columns in table order, then the WHERE id, which
				// is why bind() writes the id at both position 1 and position 10. UPDATE OR ABORT
				// stops this statement on a constraint conflict.
				return "UPDATE OR ABORT `ssh_keys` SET `id` = ?,`name` = ?,`algorithm` = ?,`keySize` = ?,`fingerprint` = ?,`encryptedKeyPath` = ?,`publicKey` = ?,`comment` = ?,`createdAt` = ? WHERE `id` = ?";
			default:
				return "DELETE FROM `profiles` WHERE `id` = ?";
		}
	}

	/**
	 * Binds the key's id (kind 0), the key's columns and then its id (kind 1), or the profile's id.
	 */
	public void bind(SupportSQLiteStatement statement, Object obj) {
		switch (this.kind) {
			case 0:
				statement.bindLong(1, ((SshKey) obj).getId());
				return;
			case 1:
				SshKey sshKey = (SshKey) obj;
				statement.bindLong(1, sshKey.getId());
				statement.bindString(2, sshKey.getName());
				statement.bindString(3, sshKey.getAlgorithm());
				statement.bindLong(4, (long) sshKey.getKeySize());
				statement.bindString(5, sshKey.getFingerprint());
				statement.bindString(6, sshKey.getEncryptedKeyPath());
				statement.bindString(7, sshKey.getPublicKey());
				statement.bindString(8, sshKey.getComment());
				statement.bindLong(9, sshKey.getCreatedAt());
				statement.bindLong(10, sshKey.getId());
				return;
			default:
				statement.bindLong(1, ((ConnectionProfile) obj).getId());
		}
	}
}
