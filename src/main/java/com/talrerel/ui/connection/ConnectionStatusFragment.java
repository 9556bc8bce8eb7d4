/*
 * Drives a screen of connection views: status text and indicator, traffic counters, a profile
 * spinner and a connect button. onCreateView inflates the layout, checks that every required child
 * view exists and stores them in a binding. onViewCreated then gives the spinner an adapter that
 * starts empty, starts a coroutine tied to the view lifecycle, and attaches the connect button's
 * click listener. The view model is created or looked up lazily the first time getViewModel is
 * called. The binding is only set between onCreateView and onDestroyView, so each use of it must
 * fall inside that window.
 */
package com.talrerel.ui.connection;

import com.talrerel.R;

import app.connection.MainViewModel;
import app.connectionui.ConnectionStartCoroutine;
import app.connectionui.ItemSelectionListener;
import app.connectionui.ActivityOwnerProvider;
import app.connectionui.OwnerStoreExtrasProvider;
import app.connectionui.ViewClickListener;
import connectionui.ViewModelFactoryProvider;
import app.connectionui.OwnerProducer;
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

public final class ConnectionStatusFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; onViewCreated dereferences it without a
     * null check, so it relies on onCreateView having returned normally first.
     */
    public ConnectionStatusBinding binding;
    public ArrayAdapter profileAdapter;
    /**
     * Neither this field nor initialized is assigned in this class, so they start as null and
     * false.
     */
    public Long selectedProfileId;
    public boolean initialized;
    /**
     * ViewModelLazy takes the class, a store producer, a factory producer and an extras producer,
     * and runs them only on the first getValue call.
     */
    private final ViewModelLazy viewModel;

    public ConnectionStatusFragment() {
        super(R.layout.fragment_connection_status);
        OwnerProducer ownerProducer = new OwnerProducer(0, this);
        // LazyThreadSafetyMode.NONE means no locking, so the owner must be resolved from a single
        // thread; the one Lazy feeds both the store and extras producers so they resolve against
        // the same owner.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ActivityOwnerProvider(ownerProducer, 0));
        viewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(MainViewModel.class),
                new OwnerStoreExtrasProvider(owner, 0),
                new ViewModelFactoryProvider(this, owner, 0),
                new OwnerStoreExtrasProvider(owner, 1)
        );
    }

    /**
     * The first call runs the producers given in the constructor; every later call returns the
     * instance that ViewModelLazy cached.
     */
    public final MainViewModel getViewModel() {
        return (MainViewModel) viewModel.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        android.view.View view = inflater.inflate(R.layout.fragment_connection_status, container, false);
        // vid always holds the id being checked next, so when a lookup fails the nested ifs fall
        // through with vid naming that view; if connectButton is absent, for example, vid is still
        // R.id.connectButton at the throw.
        int vid = R.id.activeConnectionsText;
        android.widget.TextView activeConnectionsText = (android.widget.TextView) ViewBindings.findChildViewById(view, R.id.activeConnectionsText);
        if (activeConnectionsText != null) {
            vid = R.id.connectButton;
            com.google.android.material.button.MaterialButton connectButton =
                    (com.google.android.material.button.MaterialButton) ViewBindings.findChildViewById(view, R.id.connectButton);
            if (connectButton != null) {
                vid = R.id.profileSpinner;
                android.widget.Spinner profileSpinner = (android.widget.Spinner) ViewBindings.findChildViewById(view, R.id.profileSpinner);
                if (profileSpinner != null) {
                    vid = R.id.serverHostText;
                    android.widget.TextView serverHostText = (android.widget.TextView) ViewBindings.findChildViewById(view, R.id.serverHostText);
                    if (serverHostText != null) {
                        vid = R.id.statusIndicator;
                        android.view.View statusIndicator = ViewBindings.findChildViewById(view, R.id.statusIndicator);
                        if (statusIndicator != null) {
                            vid = R.id.statusText;
                            android.widget.TextView statusText = (android.widget.TextView) ViewBindings.findChildViewById(view, R.id.statusText);
                            if (statusText != null) {
                                vid = R.id.trafficDownText;
                                android.widget.TextView trafficDownText = (android.widget.TextView) ViewBindings.findChildViewById(view, R.id.trafficDownText);
                                if (trafficDownText != null) {
                                    vid = R.id.trafficUpText;
                                    android.widget.TextView trafficUpText = (android.widget.TextView) ViewBindings.findChildViewById(view, R.id.trafficUpText);
                                    if (trafficUpText != null) {
                                        vid = R.id.vpnActiveCheckBox;
                                        android.widget.CheckBox vpnActiveCheckBox = (android.widget.CheckBox) ViewBindings.findChildViewById(view, R.id.vpnActiveCheckBox);
                                        if (vpnActiveCheckBox != null) {
                                            // The cast assumes the layout's root is a
                                            // LinearLayout; any other root type throws
                                            // ClassCastException here.
                                            android.widget.LinearLayout root = (android.widget.LinearLayout) view;
                                            binding = new ConnectionStatusBinding(root, activeConnectionsText, connectButton, profileSpinner, serverHostText, statusIndicator, statusText, trafficDownText, trafficUpText, vpnActiveCheckBox);
                                            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                            return root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; getResourceName turns the id into
        // its full resource name for the message.
        String missing = view.getResources().getResourceName(vid);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The adapter is backed by a new empty ArrayList, so the spinner shows no entries until
        // items are added through this adapter.
        profileAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_item, new ArrayList());
        profileAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.profileSpinner.setAdapter(profileAdapter);
        // Selection changes go to ItemSelectionListener with argument 0; the profile detail screen
        // uses the same class with argument 1.
        binding.profileSpinner.setOnItemSelectedListener(new ItemSelectionListener(0, this));

        // The coroutine is launched in the view lifecycle scope rather than the fragment's, so it
        // is cancelled when the view is destroyed and does not outlive the binding.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ConnectionStartCoroutine(this, null));

        // The connect button goes to ViewClickListener with argument 0; the profile screens use
        // the same class with arguments 1 and 2 for their own buttons.
        binding.connectButton.setOnClickListener(new ViewClickListener(0, this));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding after super.onDestroyView lets the views be garbage collected while
        // the fragment instance itself may live on, for example on the back stack.
        binding = null;
    }
}
