package app.connectionui;

import com.talrerel.ui.connection.ConnectionStatusFragment;

import k2.x_2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * This coroutine body starts the status screen's flow collectors in the scope it receives. Each
 * run works on a fresh copy made by l.
 */
public final class ConnectionStartCoroutine extends U1.g_2 implements Function2 {
    public Object scope;
    public final ConnectionStatusFragment fragment;

    public ConnectionStartCoroutine(ConnectionStatusFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The arguments are the scope and the continuation. A new instance bound to both is
        // created and then run.
        return ((ConnectionStartCoroutine) l((Continuation) obj2, (CoroutineScope) obj)).n(Unit.INSTANCE);
    }

    @Override
    public final Continuation l(Continuation continuation, Object obj) {
        ConnectionStartCoroutine connectionStartCoroutine = new ConnectionStartCoroutine(this.fragment, continuation);
        connectionStartCoroutine.scope = obj;
        return connectionStartCoroutine;
    }

    // Launches one collector coroutine per view-model flow.
    @Override
    public final Object n(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        a.a_2.q0(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ConnectionStatusFragment fragment = this.fragment;
        // Each collector is its own child coroutine, so one suspended flow does not hold up the
        // others. All of them end when coroutineScope is cancelled. This method returns without
        // suspending.
        x_2.l(coroutineScope, null, null, new CollectTrafficStats(fragment, null), 3);
        x_2.l(coroutineScope, null, null, new CollectTrafficSpeed(fragment, null), 3);
        x_2.l(coroutineScope, null, null, new CollectVpnActive(fragment, null), 3);
        x_2.l(coroutineScope, null, null, new CollectEvents(fragment, null), 3);
        x_2.l(coroutineScope, null, null, new CollectProfiles(fragment, null), 3);
        return Unit.INSTANCE;
    }
}
