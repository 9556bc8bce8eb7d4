/*
 * Coroutine body that tears down a VpnSession. It cancels the pending read and write
 * continuations, disconnects the JSch session, and clears those fields and the session's scope. It
 * then sets the session's state flow to the disconnected state. create makes a copy bound to the
 * given scope, and invoke builds such a copy and runs its body straight away. That body has no
 * suspension points, so it finishes within the invoke call.
 */
package app.ssh;

import kotlin.jvm.functions.Function2;

import com.jcraft.jsch.Session;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;

import app.ssh.session.VpnSession;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.ResultKt;

public final class DisconnectSessionLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final VpnSession vpnSession;

    public DisconnectSessionLambda(VpnSession vpnSession, Continuation continuation) {
        super(2, continuation);
        this.vpnSession = vpnSession;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call gets its own instance, so the scope field is never shared; Unit is returned
        // whatever invokeSuspend gives back.
        DisconnectSessionLambda disconnectSessionLambda = (DisconnectSessionLambda) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        disconnectSessionLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DisconnectSessionLambda disconnectSessionLambda = new DisconnectSessionLambda(this.vpnSession, continuation);
        disconnectSessionLambda.scope = obj;
        return disconnectSessionLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if resumed with a failure value.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Cancel pending jobs and close the SSH session, then publish the disconnected state.
        try {
            CancellableContinuation cancellableContinuation = (CancellableContinuation) vpnSession.readContinuation;
            if (cancellableContinuation != null) {
                cancellableContinuation.cancel(null);
            }
            // Each field is cleared right after its cancel, so a later disconnect finds nothing
            // left to cancel.
            vpnSession.readContinuation = null;
            CancellableContinuation cancellableContinuation2 = (CancellableContinuation) vpnSession.writeContinuation;
            if (cancellableContinuation2 != null) {
                cancellableContinuation2.cancel(null);
            }
            vpnSession.writeContinuation = null;
            // The SSH session is closed only after both continuations are cancelled.
            Session session = (Session) vpnSession.session;
            if (session != null) {
                session.disconnect();
            }
            vpnSession.session = null;
            vpnSession.scope = null;
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        ((MutableStateFlow) vpnSession.stateFlow).setValue(ConnectionStateDisconnected.INSTANCE);
        return Unit.INSTANCE;
    }
}
