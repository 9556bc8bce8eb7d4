/*
 * Launches five sibling collectors for the status screen and returns Unit at once without waiting
 * on any of them. They are children of the received scope, so cancelling that scope stops all five
 * together. invoke never runs the body on the receiver: it obtains a copy through create, which
 * stores the scope, and resumes that copy with Unit.
 */
package app.connectionui;

import com.talrerel.ui.connection.ConnectionStatusFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * This coroutine body starts the status screen's flow collectors in the scope it receives. Each
 * run works on a fresh copy made by create.
 */
public final class ConnectionStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create. The constructor leaves it null, so invokeSuspend works only on an
     * instance that create returned.
     */
    public Object scope;
    public final ConnectionStatusFragment fragment;

    public ConnectionStartCoroutine(ConnectionStatusFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ConnectionStartCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ConnectionStartCoroutine connectionStartCoroutine = new ConnectionStartCoroutine(this.fragment, continuation);
        connectionStartCoroutine.scope = scope;
        return connectionStartCoroutine;
    }

    // Launches one collector coroutine per view-model flow.
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failed resume value before any collector is launched, so a failure starts
        // none of them.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ConnectionStatusFragment fragment = this.fragment;
        // Each launch inherits the scope's context and starts immediately. All five capture the
        // same fragment reference, so they write into one fragment's views and fields.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CollectConnectionState(fragment).run((Continuation) continuation));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CollectTrafficStats(fragment).run((Continuation) continuation));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CollectVpnActive(fragment).run((Continuation) continuation));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CollectEvents(fragment).run((Continuation) continuation));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new CollectProfiles(fragment).run((Continuation) continuation));
        // Returns without suspending, so the caller continues as soon as the launches are queued.
        return Unit.INSTANCE;
    }
}
