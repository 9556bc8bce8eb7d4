/*
 * Connection state describing a failure by a message and an optional cause. Equality compares
 * both. The hash is the message hash times 31, plus the cause hash or 0 when there is no cause.
 */
package app.ssh;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorState extends ConnectionState {
    public final String message;
    public final Throwable cause;

    /**
     * Takes an Exception but stores it as a Throwable.
     */
    public ErrorState(String message, Exception cause) {
        this.message = message;
        this.cause = cause;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ErrorState)) return false;

        ErrorState that = (ErrorState) other;
        return Intrinsics.areEqual(message, that.message) &&
                Intrinsics.areEqual(cause, that.cause);
    }

    @Override
    public final int hashCode() {
        return (message.hashCode() * 31) + (cause != null ? cause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Error(message=" + message + ", cause=" + cause + ")";
    }
}
