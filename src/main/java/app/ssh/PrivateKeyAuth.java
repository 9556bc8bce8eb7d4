/*
 * Authentication method holding private key bytes and an optional passphrase. Equality, hash and
 * text form use the array's contents through Arrays, not its reference. So instances built from
 * separate arrays with the same bytes and passphrase are equal.
 */
package app.ssh;

import common.AuthMethod;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class PrivateKeyAuth extends AuthMethod {
    public final byte[] keyData;
    public final String passphrase;

    public PrivateKeyAuth(byte[] keyData, String passphrase) {
        Intrinsics.checkNotNullParameter(keyData, "keyData");
        // The array is stored as given, not copied, so later writes to it by the caller change
        // what equals and hashCode return.
        this.keyData = keyData;
        this.passphrase = passphrase;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PrivateKeyAuth)) return false;
        PrivateKeyAuth that = (PrivateKeyAuth) other;
        return Arrays.equals(keyData, that.keyData)
                && Intrinsics.areEqual(passphrase, that.passphrase);
    }

    @Override
    public final int hashCode() {
        int result = Arrays.hashCode(keyData);
        result = 31 * result + (passphrase != null ? passphrase.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "PrivateKey(keyData=" + Arrays.toString(keyData) + ", passphrase=" + passphrase + ")";
    }
}
