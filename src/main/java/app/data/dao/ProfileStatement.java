/*
 * Holds one fixed SQL text per instance, chosen by kind: 0 deletes an SSH key by id, 1 deletes a
 * profile by id, and any other value updates a profile's lastUsedAt by id.
 */
package app.data.dao;

import com.talrerel.data.db.AppDatabase;

import androidx.room.SharedSQLiteStatement;

public final class ProfileStatement extends SharedSQLiteStatement {
	public final int kind;

	public ProfileStatement(AppDatabase database, int kind) {
		super(database);
		this.kind = kind;
	}

	@Override
	public final String createQuery() {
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
