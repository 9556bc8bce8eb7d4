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

/**
 * On each emitted key list, selects the spinner position equal to the list index of the key with
 * keyId. This assumes the spinner shows keys in list order.
 */
public final class SshKeySelectionCallback implements FlowCollector {
    public final ProfileDetailFragment fragment;
    public final long keyId;

    public SshKeySelectionCallback(ProfileDetailFragment profileDetailFragment, long j) {
        this.fragment = profileDetailFragment;
        this.keyId = j;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        List list = (List) obj;
        long j = this.keyId;
        int i = -1;
        Iterator it = list.iterator();
        int i2 = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((SshKey) it.next()).getId() == j) {
                // When ids repeat, the first match wins.
                i = i2;
                break;
            } else {
                i2++;
            }
        }
        // No match, or an empty list, leaves the current selection unchanged.
        if (i >= 0) {
            ProfileDetailBinding profileDetailBinding = this.fragment.binding;
            // Throws if fragment.binding is null when a list arrives.
            Intrinsics.checkNotNull(profileDetailBinding);
            profileDetailBinding.keySelector.setText(((SshKey) list.get(i)).getName(), false);
        }
        return Unit.INSTANCE;
    }
}
