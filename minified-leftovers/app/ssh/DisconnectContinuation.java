/*
 * Continuation object for VpnSession.disconnect: when resumed it keeps the resume value in result
 * and calls disconnect again with itself, so the call goes on from the step recorded in label.
 */
package app.ssh;

import coroutines.ContinuationBase;

import continuation.Continuation;

import session.VpnSession;

import base.Result;

import intrinsics.CoroutineSingletons;

public final class DisconnectContinuation extends ContinuationBase {
    public Object result;
    public final VpnSession owner;
    public int label;

    public DisconnectContinuation(VpnSession owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the continuation as resumed before re-entering disconnect.
        this.label |= Integer.MIN_VALUE;
        // Passing this lets disconnect reuse its saved state; the suspension sentinel is returned
        // as is, and any other value is wrapped in a Result.
        Object i = owner.disconnect(null, this);
        return i == CoroutineSingletons.COROUTINE_SUSPENDED ? i : (new Result(i));
    }
}
