package app.connectionui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Every kind calls producer and returns that fragment's activity, so all fragments share its view
 * model store. A result of any other type throws ClassCastException.
 */
public final class ActivityOwnerProvider extends Lambda implements Function0 {
    public final int kind;
    public final Function0 producer;

    public ActivityOwnerProvider(Lambda lambda, int kind) {
        super(0);
        this.kind = kind;
        this.producer = (Function0) lambda;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((Fragment) this.producer.invoke()).requireActivity();
            case 1:
                return ((Fragment) this.producer.invoke()).requireActivity();
            case 2:
                return ((Fragment) this.producer.invoke()).requireActivity();
            case 3:
                return ((Fragment) this.producer.invoke()).requireActivity();
            case 4:
                return ((Fragment) this.producer.invoke()).requireActivity();
            default:
                return ((Fragment) this.producer.invoke()).requireActivity();
        }
    }
}
