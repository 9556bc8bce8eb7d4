package app.connectionui;

import androidx.lifecycle.a0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Every kind calls producer and casts the result to a0_2. A result of any other type throws
 * ClassCastException.
 */
public final class LifecycleOwnerProvider extends Lambda implements Function0 {
    public final int kind;
    public final Function0 producer;

    public LifecycleOwnerProvider(Lambda lambda, int kind) {
        super(0);
        this.kind = kind;
        this.producer = (Function0) lambda;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (a0_2) this.producer.invoke();
            case 1:
                return (a0_2) this.producer.invoke();
            case 2:
                return (a0_2) this.producer.invoke();
            case 3:
                return (a0_2) this.producer.invoke();
            case 4:
                return (a0_2) this.producer.invoke();
            default:
                return (a0_2) this.producer.invoke();
        }
    }
}
