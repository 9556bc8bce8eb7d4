package app.ui.keys;

import com.talrerel.data.model.SshKey;

import n0.b_2;

/**
 * Items are the same when their ids match; whether the shown contents changed is a separate
 * whole-object comparison.
 */
public final class SshKeyDiffCallback extends b_2 {
    public static final SshKeyDiffCallback INSTANCE = new SshKeyDiffCallback();

    @Override
    public final boolean b(Object obj, Object obj2) {
        SshKey sshKey = (SshKey) obj;
        SshKey sshKey2 = (SshKey) obj2;
        return sshKey.getId() == sshKey2.getId();
    }

    @Override
    public final boolean a(Object obj, Object obj2) {
        SshKey sshKey = (SshKey) obj;
        SshKey sshKey2 = (SshKey) obj2;
        return c2.h_2.a(sshKey, sshKey2);
    }
}
