package app.ui.keys;

import b0.w_2;

import com.talrerel.data.model.SshKey;
import com.talrerel.ui.keys.KeyManagementFragment;

import h0.p_2;
import h0.s_2;

import j0.m_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Single-argument function whose behaviour and payload type depend on kind; only kind 0 deals with
 * SSH keys.
 */
public final class KeyListLambda extends c2.i implements b2.l_2 {
    public final int kind;
    public final Object payload;

    @Override
    public final Object i(Object obj) {
        switch (this.kind) {
            case 0: {
                SshKey sshKey = (SshKey) obj;
                c2.h_2.f(sshKey, "key");
                w_2 fragment = (KeyManagementFragment) this.payload;
                // Kind 0 only asks for confirmation; the key is removed later by the dialog's
                // positive button through DialogClickListener action 1.
                P0.b_2 builder = new P0.b_2(fragment.I());
                h.b_2 params = (h.b_2) builder.b;
                params.d = "Delete Key";
                params.f = C1.a_2.p("Delete \"", sshKey.getName(), "\"? This cannot be undone.");
                params.g = "Delete";
                params.h = new DialogClickListener(fragment, sshKey, 1);
                params.i = "Cancel";
                params.j = null;
                builder.a().show();
                return P1.j.a;
            }
            case 1: {
                // A collection printing itself is shown by this placeholder instead of recursing
                return (obj == (Q1.d_2) this.payload ? "(this Collection)" : String.valueOf(obj));
            }
            case 2: {
                String str = (String) obj;
                c2.h_2.f(str, "key");
                s_2 state = (s_2) this.payload;
                List list = state.d;
                ArrayList arrayList = new ArrayList();
                Iterator it = ((Map) state.h.getValue()).values().iterator();
                while (it.hasNext()) {
                    Q1.p_2.z0(((p_2) it.next()).b, arrayList);
                }
                // Result is negated: true means the key is absent from the combined collection.
                return !Q1.j.J0(Q1.j.J0(list, arrayList), (List) state.k.getValue()).contains(str);
            }
            case 3: {
                h0.g_2 componentSavedState = (h0.g_2) obj;
                c2.h_2.f(componentSavedState, "entry");
                return new j0.j((m_2) this.payload, componentSavedState);
            }
            default: {
                g2.a_2 range = (g2.c_2) obj;
                c2.h_2.f(range, "it");
                CharSequence charSequence = (CharSequence) this.payload;
                c2.h_2.f(charSequence, "<this>");
                // range.b is inclusive, so 1 is added for subSequence's exclusive end; a=2, b=4
                // yields the characters at 2, 3 and 4.
                int end = range.b + 1;
                return charSequence.subSequence(range.a, end).toString();
            }
        }
    }

    public KeyListLambda(int kind, Object obj) {
        super(1);
        this.kind = kind;
        this.payload = obj;
    }
}
