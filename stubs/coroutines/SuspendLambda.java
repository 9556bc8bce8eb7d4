// Stand-in for the invented name coroutines.SuspendLambda: kotlin.coroutines.jvm.internal.SuspendLambda,
// the base class of compiled suspend lambdas.
package coroutines;

import kotlin.coroutines.Continuation;

public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    protected SuspendLambda(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }
}
