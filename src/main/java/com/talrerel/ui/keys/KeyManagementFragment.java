/*
 * Drives a key list screen. onCreateView checks that the empty-state text, two buttons and a
 * RecyclerView exist and stores them in a binding. onViewCreated then gives the RecyclerView a
 * linear layout and a fresh KeyListAdapter, and wires the import and generate buttons. It also
 * starts a coroutine in the view lifecycle scope that runs ObserveKeysAction. The view model is
 * resolved lazily through getViewModel, and the binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.talrerel.ui.keys;

import com.talrerel.R;

import com.talrerel.databinding.FragmentKeyManagementBinding;

import app.connection.MainViewModel;
import app.connectionui.ActivityOwnerProvider;
import app.connectionui.OwnerStoreExtrasProvider;
import connectionui.ViewModelFactoryProvider;
import app.connectionui.OwnerProducer;
import androidx.lifecycle.ViewModelLazy;
import app.ui.keys.GenerateKeyClickListener;
import app.ui.keys.KeyListAdapter;
import app.ui.keys.KeyListLambda;
import app.ui.keys.ObserveKeysAction;

import kotlin.Lazy;

import androidx.viewbinding.ViewBindings;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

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

public final class KeyManagementFragment extends Fragment {
    /**
     * Null before onCreateView and after onDestroyView; onViewCreated uses it without checks.
     */
    public FragmentKeyManagementBinding binding;
    public KeyListAdapter adapter;
    private final ViewModelLazy viewModel;

    public KeyManagementFragment() {
        super(R.layout.fragment_key_management);
        OwnerProducer ownerProducer = new OwnerProducer(2, this);
        // Uses the same lazy owner setup as the other screens, with argument 2 here; NONE mode
        // means the Lazy takes no lock.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ActivityOwnerProvider(ownerProducer, 2));
        viewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(MainViewModel.class),
                new OwnerStoreExtrasProvider(owner, 4),
                new ViewModelFactoryProvider(this, owner, 2),
                new OwnerStoreExtrasProvider(owner, 5)
        );
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The adapter is rebuilt each time the view is created, so a recreated view never reuses
        // the old one; its callback is a KeyListLambda with argument 0 that holds this fragment.
        adapter = new KeyListAdapter(new KeyListLambda(0, this));
        // Throws if the fragment is not attached
        requireContext();
        // LinearLayoutManager uses its default vertical orientation, so the items stack in a
        // single column.
        binding.keyList.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(requireContext()));
        binding.keyList.setAdapter(adapter);

        // Both buttons share GenerateKeyClickListener and are told apart by the second argument: 0
        // for the import button and 1 for the generate button.
        binding.importKeyButton.setOnClickListener(new GenerateKeyClickListener(this, 0));
        binding.generateKeyButton.setOnClickListener(new GenerateKeyClickListener(this, 1));

        // The lambda ignores the scope and passes the continuation to ObserveKeysAction, so the
        // action runs as the coroutine body and is cancelled along with the view lifecycle.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new ObserveKeysAction(this).invoke((Continuation) continuation));
    }

    public final MainViewModel getViewModel() {
        return (MainViewModel) viewModel.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_key_management, container, false);
        // vid tracks the id about to be checked, so the exception names the first missing view; if
        // keyList is absent, for example, the message ends with the resource name of R.id.keyList.
        int vid = R.id.emptyText;
        TextView emptyText = (TextView) ViewBindings.findChildViewById(view, R.id.emptyText);
        if (emptyText != null) {
            vid = R.id.generateKeyButton;
            MaterialButton generateKeyButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.generateKeyButton);
            if (generateKeyButton != null) {
                vid = R.id.importKeyButton;
                MaterialButton importKeyButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.importKeyButton);
                if (importKeyButton != null) {
                    vid = R.id.keyList;
                    RecyclerView keyList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.keyList);
                    if (keyList != null) {
                        FrameLayout root = (FrameLayout) view;
                        // Unlike the other screens, this binding is built with a no-argument
                        // constructor and filled field by field, and root is not passed to it.
                        FragmentKeyManagementBinding holder = new FragmentKeyManagementBinding();
                        holder.emptyText = emptyText;
                        holder.generateKeyButton = generateKeyButton;
                        holder.importKeyButton = importKeyButton;
                        holder.keyList = keyList;
                        binding = holder;
                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                        return root;
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with vid still holding that view's id.
        String missing = "Missing required view with ID: ".concat(view.getResources().getResourceName(vid));
        throw new NullPointerException(missing);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the views while the fragment instance may stay alive.
        binding = null;
    }
}
