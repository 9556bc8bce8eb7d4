/*
 * Drives a profile list screen. onCreateView checks for a floating action button, an empty-state
 * text and a RecyclerView, then stores them in a binding. onViewCreated attaches a
 * ProfileListAdapter built from three handlers and wires the button. It then launches a coroutine
 * running CollectProfileListAction in the view lifecycle scope. getViewModel resolves the
 * MainViewModel lazily, and the binding lives only between onCreateView and onDestroyView.
 */
package com.talrerel.ui.profiles;

import com.talrerel.R;

import app.connection.MainViewModel;
import app.connectionui.ActivityOwnerProvider;
import app.connectionui.OwnerStoreExtrasProvider;
import app.connectionui.ViewClickListener;
import connectionui.ViewModelFactoryProvider;
import app.connectionui.OwnerProducer;
import androidx.lifecycle.ViewModelLazy;
import app.profiles.ui.CollectProfileListAction;
import app.profiles.ui.ProfileActionHandler;
import app.profiles.ui.ProfileListAdapter;

import kotlin.Lazy;

import androidx.viewbinding.ViewBindings;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talrerel.databinding.FragmentProfileListBinding;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import android.os.Bundle;
import kotlin.coroutines.Continuation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ProfileListFragment extends Fragment {
    /**
     * Null before onCreateView and after onDestroyView; onViewCreated dereferences it directly.
     */
    public FragmentProfileListBinding binding;
    public ProfileListAdapter adapter;
    private final ViewModelLazy viewModel;

    public ProfileListFragment() {
        super(R.layout.fragment_profile_list);
        OwnerProducer ownerProducer = new OwnerProducer(4, this);
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ActivityOwnerProvider(ownerProducer, 4));
        viewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(MainViewModel.class),
                new OwnerStoreExtrasProvider(owner, 8),
                new ViewModelFactoryProvider(this, owner, 4),
                new OwnerStoreExtrasProvider(owner, 9)
        );
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The adapter takes three ProfileActionHandler instances on this fragment, told apart by
        // arguments 0, 1 and 2, and is rebuilt every time the view is created.
        adapter = new ProfileListAdapter(
                new ProfileActionHandler(this, 0),
                new ProfileActionHandler(this, 1),
                new ProfileActionHandler(this, 2)
        );

        // Throws if the fragment is not attached
        requireContext();
        // Items are laid out in a single vertical column by the default LinearLayoutManager
        // orientation.
        binding.recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);

        // The add button goes to ViewClickListener with argument 2, the class the connect and save
        // buttons use with arguments 0 and 1.
        binding.addProfileFab.setOnClickListener(new ViewClickListener(2, this));

        // Launched after the adapter is attached, so the collecting action always finds an adapter
        // in place; it is cancelled along with the view lifecycle.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new CollectProfileListAction(this).invoke((Continuation) continuation));
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) viewModel.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_profile_list, container, false);
        // vid holds the id about to be checked, so the exception names the first missing view.
        int vid = R.id.addProfileFab;
        FloatingActionButton addProfileFab = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.addProfileFab);
        if (addProfileFab != null) {
            vid = R.id.emptyText;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(view, R.id.emptyText);
            if (emptyText != null) {
                vid = R.id.profileList;
                // The local is called recyclerView but the layout id is profileList, so a missing
                // list is reported as profileList.
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.profileList);
                if (recyclerView != null) {
                    // The cast requires the layout's root to be a FrameLayout.
                    FrameLayout root = (FrameLayout) view;
                    binding = new FragmentProfileListBinding(root, addProfileFab, emptyText, recyclerView);
                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                    return root;
                }
            }
        }
        // Reached only when a lookup returned null.
        String missing = view.getResources().getResourceName(vid);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding frees the views while the fragment instance may remain on the back
        // stack.
        binding = null;
    }
}
