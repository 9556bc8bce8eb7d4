package app.data.dao;

import com.talrerel.data.db.AppDatabase;
import com.talrerel.data.model.SshKey;

public final class SshKeyInsertStatement extends o0.j {
	public SshKeyInsertStatement(AppDatabase database, int kind) {
		super(database, kind);
	}

	@Override
	public final String l() {
		// nullif(?, 0) turns an id of 0 into NULL, so a new id is generated. Any other id replaces
		// the existing row with that id.
		return "INSERT OR REPLACE INTO `ssh_keys` (`id`,`name`,`algorithm`,`keySize`,`fingerprint`,`encryptedKeyPath`,`publicKey`,`comment`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
	}

	public final void x(t0.j statement, Object obj) {
		SshKey sshKey = (SshKey) obj;
		statement.f(1, sshKey.getId());
		statement.e(2, sshKey.getName());
		statement.e(3, sshKey.getAlgorithm());
		statement.f(4, (long) sshKey.getKeySize());
		statement.e(5, sshKey.getFingerprint());
		statement.e(6, sshKey.getEncryptedKeyPath());
		statement.e(7, sshKey.getPublicKey());
		statement.e(8, sshKey.getComment());
		statement.f(9, sshKey.getCreatedAt());
	}
}
