/*
 * Hands back the fragment it was built with, whichever kind is set, so that fragment can be
 * supplied lazily through Function0. kind does not change the result.
 */
package app.connectionui;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OwnerProducer extends Lambda implements Function0 {
    public final int kind;
    public final Fragment owner;

    public OwnerProducer(int kind, Fragment owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner;
            case 1:
                return this.owner;
            case 2:
                return this.owner;
            case 3:
                return this.owner;
            case 4:
                return this.owner;
            default:
                return this.owner;
        }
    }
}
