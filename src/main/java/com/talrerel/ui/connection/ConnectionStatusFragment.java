package com.talrerel.ui.connection;

import app.connection.MainViewModel;
import app.connectionui.ConnectionStartCoroutine;
import app.connectionui.ItemSelectionListener;
import app.connectionui.LifecycleOwnerProvider;
import app.connectionui.LiveDataValueProvider;
import app.connectionui.ViewClickListener;
import connectionui.ViewModelFactoryProvider;
import app.connectionui.ViewModelStoreProvider;
import androidx.lifecycle.ViewModelLazy;

import com.talrerel.databinding.ConnectionStatusBinding;

import kotlin.Lazy;

import androidx.viewbinding.ViewBindings;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * binding is set in onCreateView and cleared in onDestroyView; any use of it outside that window
 * fails with a null dereference.
 */
public final class ConnectionStatusFragment extends Fragment {
    public ConnectionStatusBinding binding;
    public ArrayAdapter profileAdapter;
    public Long selectedProfileId;
    public boolean initialized;
    private final ViewModelLazy viewModel;

    /**
     * The layout id passed here is the same one onCreateView inflates, so both must change
     * together.
     */
    public ConnectionStatusFragment() {
        super(2131427374);
        ViewModelStoreProvider ownerProducer = new ViewModelStoreProvider(0, this);
        // One lazy value is shared by the three providers below; it is computed at most once, on
        // first use, not during construction.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new LifecycleOwnerProvider(ownerProducer, 0));
        viewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(MainViewModel.class),
                new LiveDataValueProvider(owner, 0),
                new ViewModelFactoryProvider(this, owner, 0),
                new LiveDataValueProvider(owner, 1)
        );
    }

    /**
     * The cast relies on viewModel yielding the MainViewModel class it was built with.
     */
    public final MainViewModel getViewModel() {
        return (MainViewModel) viewModel.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        android.view.View view = inflater.inflate(2131427374, container, false);
        // vid always holds the id being looked up, so when a lookup returns null the exception
        // names the first missing view.
        int vid = 2131230791;
        android.widget.TextView statusLabel = (android.widget.TextView) ViewBindings.findChildViewById(view, 2131230791);
        if (statusLabel != null) {
            vid = 2131230855;
            com.google.android.material.button.MaterialButton connectButton =
                    (com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(view, 2131230855);
            if (connectButton != null) {
                vid = 2131231124;
                android.widget.Spinner profileSpinner = (android.widget.Spinner) ViewBindings.findChildViewById(view, 2131231124);
                if (profileSpinner != null) {
                    vid = 2131231163;
                    android.widget.TextView hostLabel = (android.widget.TextView) ViewBindings.findChildViewById(view, 2131231163);
                    if (hostLabel != null) {
                        vid = 2131231201;
                        android.view.View divider = ViewBindings.findChildViewById(view, 2131231201);
                        if (divider != null) {
                            vid = 2131231202;
                            android.widget.TextView portLabel = (android.widget.TextView) ViewBindings.findChildViewById(view, 2131231202);
                            if (portLabel != null) {
                                vid = 2131231246;
                                android.widget.TextView userLabel = (android.widget.TextView) ViewBindings.findChildViewById(view, 2131231246);
                                if (userLabel != null) {
                                    vid = 2131231247;
                                    android.widget.TextView keyLabel = (android.widget.TextView) ViewBindings.findChildViewById(view, 2131231247);
                                    if (keyLabel != null) {
                                        vid = 2131231274;
                                        android.widget.CheckBox authType = (android.widget.CheckBox) ViewBindings.findChildViewById(view, 2131231274);
                                        if (authType != null) {
                                            // The inflated root must be a LinearLayout, otherwise
                                            // this cast throws ClassCastException.
                                            android.widget.LinearLayout linearlayout = (android.widget.LinearLayout) view;
                                            binding = new ConnectionStatusBinding(linearlayout, statusLabel, connectButton, profileSpinner, hostLabel, divider, portLabel, userLabel, keyLabel, authType);
                                            Intrinsics.checkNotNullExpressionValue(linearlayout, "getRoot(...)");
                                            return linearlayout;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missing = view.getResources().getResourceName(vid);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The adapter starts with an empty list, so the spinner shows no entries until items are
        // added to profileAdapter.
        profileAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_item, new ArrayList());
        profileAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) binding.profileSpinner).setAdapter(profileAdapter);
        ((Spinner) binding.profileSpinner).setOnItemSelectedListener(new ItemSelectionListener(0, this));

        // Runs in the view lifecycle scope, so the coroutine is cancelled when the view is
        // destroyed, not when the fragment is.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ConnectionStartCoroutine(this, null));

        binding.connectButton.setOnClickListener(new ViewClickListener(0, this));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps the fragment, which can outlive its view, from holding the
        // destroyed view tree.
        binding = null;
    }
}
