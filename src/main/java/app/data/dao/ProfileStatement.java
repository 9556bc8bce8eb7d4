package app.data.dao;

import com.talrerel.data.db.AppDatabase;

import o0.v_2;

public final class ProfileStatement extends v_2 {
	public final int kind;

	public ProfileStatement(AppDatabase database, int kind) {
		super(database);
		this.kind = kind;
	}

	@Override
	public final String l() {
		// The last form binds the timestamp at index 1 and the id at index 2, in that order.
		switch (this.kind) {
			case 0:
				return "DELETE FROM ssh_keys WHERE id = ?";
			case 1:
				return "DELETE FROM profiles WHERE id = ?";
			default:
				return "UPDATE profiles SET lastUsedAt = ? WHERE id = ?";
		}
	}
}
