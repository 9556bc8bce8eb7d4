/*
 * Supplies the INSERT OR REPLACE text for ssh_keys and binds an SshKey's nine columns to it in the
 * listed order. Room calls createQuery() for the text and bind() once per key, as the kind 0 path
 * of ProfileDaoCall does inside its transaction.
 */
package app.data.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talrerel.data.db.AppDatabase;
import com.talrerel.data.model.SshKey;

public final class SshKeyInsertStatement extends EntityInsertionAdapter {
	public SshKeyInsertStatement(AppDatabase database, int kind) {
		super(database);
	}

	@Override
	public final String createQuery() {
		return "INSERT OR REPLACE INTO `ssh_keys` (`id`,`name`,`algorithm`,`keySize`,`fingerprint`,`encryptedKeyPath`,`publicKey`,`comment`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
	}

	public final void bind(SupportSQLiteStatement statement, Object obj) {
		SshKey sshKey = (SshKey) obj;
		// Goes through nullif(?, 0), so a key whose id is 0 is written with a NULL id.
		statement.bindLong(1, sshKey.getId());
		statement.bindString(2, sshKey.getName());
		statement.bindString(3, sshKey.getAlgorithm());
		// keySize is an int widened to long for binding, and the key query reads it back with
		// getInt.
		statement.bindLong(4, (long) sshKey.getKeySize());
		statement.bindString(5, sshKey.getFingerprint());
		statement.bindString(6, sshKey.getEncryptedKeyPath());
		statement.bindString(7, sshKey.getPublicKey());
		statement.bindString(8, sshKey.getComment());
		statement.bindLong(9, sshKey.getCreatedAt());
	}
}
