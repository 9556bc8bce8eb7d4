/*
 * Flow collector that takes each emitted list and pushes it into one of three screens, picked by
 * the kind code: 0 the SSH key list, 1 the key selector spinner on the profile detail screen, and
 * any other value the profile list. The fragment field is cast per kind. The fragment's adapter
 * and binding must already be set when a value arrives, since a missing adapter throws
 * UninitializedPropertyAccessException and a null binding fails checkNotNull. Each emit finishes
 * without suspending and returns Unit.
 */
package app.ui.keys;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;

import com.talrerel.databinding.FragmentKeyManagementBinding;

import com.talrerel.data.model.SshKey;
import com.talrerel.ui.keys.KeyManagementFragment;
import com.talrerel.ui.profiles.ProfileDetailFragment;
import com.talrerel.ui.profiles.ProfileListFragment;

import com.talrerel.databinding.FragmentProfileListBinding;
import com.talrerel.databinding.ProfileDetailBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class KeyListCollector implements FlowCollector {
    public final Fragment fragment;
    public final int kind;

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        List list = (List) obj;
        switch (this.kind) {
            case 0: {
                KeyManagementFragment keyManagementFragment = (KeyManagementFragment) this.fragment;
                ListAdapter keyListAdapter = keyManagementFragment.adapter;
                if (keyListAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // submitList diffs against the current list in the background, so rows may change
                // after the empty-text visibility below is set.
                keyListAdapter.submitList(list);
                // The empty-state text is shown only for an empty list.
                FragmentKeyManagementBinding binding = keyManagementFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                return Unit.INSTANCE;
            }
            case 1: {
                // Maps each SshKey to its name in list order, so spinner position i matches
                // element i of the emitted list.
                ArrayList names = new ArrayList(list.size());
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    names.add(((SshKey) it.next()).getName());
                }
                ProfileDetailFragment profileDetailFragment = (ProfileDetailFragment) this.fragment;
                // A new ArrayAdapter replaces the spinner's adapter on every emission instead of
                // updating the old one.
                ArrayAdapter keyAdapter = new ArrayAdapter(profileDetailFragment.requireContext(), android.R.layout.simple_spinner_item, names);
                keyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ProfileDetailBinding profileDetailBinding = profileDetailFragment.binding;
                Intrinsics.checkNotNull(profileDetailBinding);
                profileDetailBinding.keySelector.setAdapter(keyAdapter);
                return Unit.INSTANCE;
            }
            default: {
                ProfileListFragment profileListFragment = (ProfileListFragment) this.fragment;
                ListAdapter profileAdapter = profileListFragment.adapter;
                if (profileAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                profileAdapter.submitList(list);
                FragmentProfileListBinding binding = profileListFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                return Unit.INSTANCE;
            }
        }
    }

    public KeyListCollector(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
