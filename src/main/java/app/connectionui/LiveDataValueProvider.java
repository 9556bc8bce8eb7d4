package app.connectionui;

import androidx.lifecycle.a0_2;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The owner comes from a Lazy, so it is produced on the first call and reused afterwards.
 */
public final class LiveDataValueProvider extends Lambda implements Function0 {
    // Even kinds return the owner's store, odd kinds its default extras.
    public final int kind;
    public final Lazy ownerLazy;

    public LiveDataValueProvider(Lazy ownerLazy, int kind) {
        super(0);
        this.kind = kind;
        this.ownerLazy = ownerLazy;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((a0_2) this.ownerLazy.getValue()).d();
            case 1: {
                a0_2 owner = (a0_2) this.ownerLazy.getValue();
                // An owner that is not an androidx.lifecycle.i yields the fallback e0.a_2.b, never
                // null.
                androidx.lifecycle.i factoryOwner = owner instanceof androidx.lifecycle.i ? (androidx.lifecycle.i) owner : null;
                return factoryOwner != null ? factoryOwner.a() : e0.a_2.b;
            }
            case 2:
                return ((a0_2) this.ownerLazy.getValue()).d();
            case 3: {
                a0_2 owner = (a0_2) this.ownerLazy.getValue();
                androidx.lifecycle.i factoryOwner = owner instanceof androidx.lifecycle.i ? (androidx.lifecycle.i) owner : null;
                return factoryOwner != null ? factoryOwner.a() : e0.a_2.b;
            }
            case 4:
                return ((a0_2) this.ownerLazy.getValue()).d();
            case 5: {
                a0_2 owner = (a0_2) this.ownerLazy.getValue();
                androidx.lifecycle.i factoryOwner = owner instanceof androidx.lifecycle.i ? (androidx.lifecycle.i) owner : null;
                return factoryOwner != null ? factoryOwner.a() : e0.a_2.b;
            }
            case 6:
                return ((a0_2) this.ownerLazy.getValue()).d();
            case 7: {
                a0_2 owner = (a0_2) this.ownerLazy.getValue();
                androidx.lifecycle.i factoryOwner = owner instanceof androidx.lifecycle.i ? (androidx.lifecycle.i) owner : null;
                return factoryOwner != null ? factoryOwner.a() : e0.a_2.b;
            }
            case 8:
                return ((a0_2) this.ownerLazy.getValue()).d();
            default: {
                a0_2 owner = (a0_2) this.ownerLazy.getValue();
                androidx.lifecycle.i factoryOwner = owner instanceof androidx.lifecycle.i ? (androidx.lifecycle.i) owner : null;
                return factoryOwner != null ? factoryOwner.a() : e0.a_2.b;
            }
        }
    }
}
