/*
 * Collects lists of SSH keys from a flow. When the key with the stored id is among them, it shows
 * that key's name in the detail screen's key selector. A list without that key leaves the selector
 * text as it was.
 */
package app.profiles.ui;

import kotlin.jvm.internal.Intrinsics;

import com.talrerel.data.model.SshKey;
import com.talrerel.ui.profiles.ProfileDetailFragment;

import com.talrerel.databinding.ProfileDetailBinding;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.Iterator;
import java.util.List;

public final class SshKeySelectionCallback implements FlowCollector {
    public final ProfileDetailFragment fragment;
    public final long keyId;

    public SshKeySelectionCallback(ProfileDetailFragment fragment, long keyId) {
        this.fragment = fragment;
        this.keyId = keyId;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        List list = (List) obj;
        // Stays -1 unless a key's id equals keyId; the first match wins, so a duplicate id further
        // on is ignored.
        int index = -1;
        Iterator it = list.iterator();
        int position = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((SshKey) it.next()).getId() == this.keyId) {
                index = position;
                break;
            } else {
                position++;
            }
        }
        if (index >= 0) {
            ProfileDetailBinding profileDetailBinding = this.fragment.binding;
            // Throws NullPointerException if the fragment's binding has been cleared when a list
            // arrives.
            Intrinsics.checkNotNull(profileDetailBinding);
            profileDetailBinding.keySelector.setText(((SshKey) list.get(index)).getName(), false);
        }
        return Unit.INSTANCE;
    }
}
