package com.talrerel.ui.keys;

import holders.StatsHolder;

import app.connection.MainViewModel;
import app.connectionui.LifecycleOwnerProvider;
import app.connectionui.LiveDataValueProvider;
import connectionui.ViewModelFactoryProvider;
import app.connectionui.ViewModelStoreProvider;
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

/**
 * binding holds the views only between onCreateView and onDestroyView; onViewCreated depends on
 * onCreateView having set it.
 */
public final class KeyManagementFragment extends Fragment {
    public StatsHolder binding;
    public KeyListAdapter adapter;
    private final ViewModelLazy viewModel;

    /**
     * The layout id here must match the one inflated in onCreateView.
     */
    public KeyManagementFragment() {
        super(2131427375);
        ViewModelStoreProvider ownerProducer = new ViewModelStoreProvider(2, this);
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LifecycleOwnerProvider(ownerProducer, 2));
        viewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(MainViewModel.class),
                new LiveDataValueProvider(owner, 4),
                new ViewModelFactoryProvider(this, owner, 2),
                new LiveDataValueProvider(owner, 5)
        );
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The adapter is created before it is attached to keyList and before the observing
        // coroutine starts.
        adapter = new KeyListAdapter(new KeyListLambda(0, this));
        // Throws if the fragment is not attached
        requireContext();
        ((RecyclerView) binding.keyList).setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(requireContext()));
        ((RecyclerView) binding.keyList).setAdapter(adapter);

        ((MaterialButton) binding.deleteKeyButton).setOnClickListener(new GenerateKeyClickListener(this, 0));
        ((MaterialButton) binding.generateKeyButton).setOnClickListener(new GenerateKeyClickListener(this, 1));

        // Tied to the view lifecycle scope, so collection stops when the view is destroyed and
        // starts again with each new view.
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
        View view = inflater.inflate(2131427375, container, false);
        // vid tracks the lookup in progress; the first null result ends the chain and its id is
        // named in the exception.
        int vid = 2131230916;
        TextView emptyText = (TextView) ViewBindings.findChildViewById(view, 2131230916);
        if (emptyText != null) {
            vid = 2131230942;
            MaterialButton generateKeyButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131230942);
            if (generateKeyButton != null) {
                vid = 2131230966;
                MaterialButton deleteKeyButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131230966);
                if (deleteKeyButton != null) {
                    vid = 2131230978;
                    RecyclerView keyList = (RecyclerView) ViewBindings.findChildViewById(view, 2131230978);
                    if (keyList != null) {
                        // The inflated root must be a FrameLayout or this cast throws.
                        FrameLayout root = (FrameLayout) view;
                        StatsHolder holder = new StatsHolder();
                        holder.emptyText = emptyText;
                        holder.generateKeyButton = generateKeyButton;
                        holder.deleteKeyButton = deleteKeyButton;
                        holder.keyList = keyList;
                        binding = holder;
                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                        return root;
                    }
                }
            }
        }
        String missing = "Missing required view with ID: ".concat(view.getResources().getResourceName(vid));
        throw new NullPointerException(missing);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not keep the destroyed view tree; binding stays null until
        // the next onCreateView.
        binding = null;
    }
}
