/*
 * Shows and edits a connection profile form. onCreateView checks ten required child views under a
 * ScrollView and stores them in a binding. onViewCreated fills the auth method dropdown from
 * AuthMethodType and starts a coroutine that collects profile events. When the view model holds a
 * profile being edited, it copies that profile's fields into the form, applies its auth method
 * through the same handler the dropdown uses, and starts a second coroutine if the profile has a
 * key id. The save button is wired last, and the binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.talrerel.ui.profiles;

import com.talrerel.R;

import app.connection.MainViewModel;
import app.connectionui.ItemSelectionListener;
import app.connectionui.ActivityOwnerProvider;
import app.connectionui.OwnerStoreExtrasProvider;
import app.connectionui.ViewClickListener;
import connectionui.ViewModelFactoryProvider;
import app.connectionui.OwnerProducer;
import androidx.lifecycle.ViewModelLazy;
import app.profiles.ui.CollectProfileEventsAction;
import app.profiles.ui.ObserveProfileAction;

import com.talrerel.databinding.ProfileDetailBinding;

import kotlin.Lazy;


import kotlin.enums.EnumEntries;

import androidx.viewbinding.ViewBindings;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talrerel.data.model.AuthMethodType;
import com.talrerel.data.model.ConnectionProfile;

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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;

public final class ProfileDetailFragment extends Fragment {
    /**
     * Null outside the span from onCreateView to onDestroyView; both launched coroutines belong to
     * the view lifecycle scope and are cancelled as the view is destroyed.
     */
    public ProfileDetailBinding binding;
    /**
     * Assigned only when editingProfile has a value at view creation; otherwise it keeps its
     * earlier value, which is null on a new fragment.
     */
    public ConnectionProfile profile;
    private final ViewModelLazy viewModel;

    public ProfileDetailFragment() {
        super(R.layout.fragment_profile_detail);
        OwnerProducer ownerProducer = new OwnerProducer(3, this);
        // The lazy owner uses argument 3 and no locking; the same owner backs the store and extras
        // producers, which take arguments 6 and 7.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ActivityOwnerProvider(ownerProducer, 3));
        viewModel = new ViewModelLazy(
                Reflection.getOrCreateKotlinClass(MainViewModel.class),
                new OwnerStoreExtrasProvider(owner, 6),
                new ViewModelFactoryProvider(this, owner, 3),
                new OwnerStoreExtrasProvider(owner, 7)
        );
    }

    @Override
    public final void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        // Populate auth type spinner
        EnumEntries authTypes = AuthMethodType.getEntries();
        // Names are collected in enum declaration order, so a list position equals the ordinal:
        // PASSWORD is at 0 and PRIVATE_KEY at 1, and the form-filling code below relies on this
        // when it passes an index to the handler.
        ArrayList authNames = new ArrayList<>(authTypes.size());
        Iterator authIter = authTypes.iterator();
        while (authIter.hasNext()) {
            // name() gives the constant's identifier, so the dropdown shows PASSWORD and
            // PRIVATE_KEY exactly as declared.
            authNames.add(((AuthMethodType) authIter.next()).name());
        }
        ArrayAdapter authAdapter = new ArrayAdapter<>(
                requireContext(), android.R.layout.simple_spinner_item, authNames);
        authAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.authMethodInput.setAdapter(authAdapter);
        // OnItemClickListener has the same parameters as onItemSelected, so this method reference
        // sends dropdown clicks into ItemSelectionListener with argument 1, the same handler the
        // form-filling code calls directly below.
        binding.authMethodInput.setOnItemClickListener(new ItemSelectionListener(1, this)::onItemSelected);

        // lifecycleScope dispatches on Dispatchers.Main.immediate, so this action's body runs up
        // to its first suspension before the form is filled below.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new CollectProfileEventsAction(this).invoke((Continuation) continuation));

        // Populate form
        MainViewModel vm = getViewModel();
        // The value is read once, so a later change to editingProfile does not refill the form
        // through this code.
        ConnectionProfile editing = vm.editingProfile.getValue();
        // When no profile is being edited, the form keeps its layout defaults and only the save
        // listener is attached.
        if (editing != null) {
            profile = editing;
            binding.nameInput.setText(editing.getName());
            binding.hostInput.setText(editing.getHost());
            // The port is shown as decimal text; port 22, for example, becomes the text 22.
            binding.portInput.setText(String.valueOf(editing.getPort()));
            binding.usernameInput.setText(editing.getUsername());

            EnumEntries entries = AuthMethodType.getEntries();
            AuthMethodType authType = editing.getAuthMethodType();
            // indexOf returns -1 when authType is null or not among the entries, which skips the
            // block; for PRIVATE_KEY it returns 1.
            int ordinal = entries.indexOf(authType);
            if (ordinal >= 0) {
                // Passing false stops the AutoCompleteTextView from filtering its list against the
                // new text and popping up the dropdown.
                binding.authMethodInput.setText(authType.name(), false);
                // setText fires no item click, so the handler is called directly with the index as
                // both position and id, and with a null parent and view; PRIVATE_KEY, for example,
                // calls it with 1 and 1.
                new ItemSelectionListener(1, this).onItemSelected(null, null, ordinal, ordinal);
            }

            // getKeyId may return null; the second coroutine starts only when an id is present.
            Number keyId = editing.getKeyId();
            if (keyId != null) {
                // keyId is effectively final, so the lambda captures it and unboxes it with
                // longValue when the coroutine body runs.
                BuildersKt.launch(
                        LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        (scope, continuation) -> new ObserveProfileAction(this, keyId.longValue()).invoke((Continuation) continuation));
            }
        }

        // Save button
        binding.saveButton.setOnClickListener(new ViewClickListener(1, this));
    }

    /**
     * The first call resolves the view model through the constructor's producers, and later calls
     * return the cached instance; onViewCreated calls it, so resolution happens no later than view
     * creation.
     */
    public final MainViewModel getViewModel() {
        return (MainViewModel) viewModel.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_profile_detail, container, false);
        // vid names the view about to be checked, so the exception reports the first one missing
        // in this order: authMethodInput, hostInput, privateKeyLayout, keySelector, nameInput,
        // passwordLayout, passwordInput, portInput, saveButton, usernameInput.
        int vid = R.id.authMethodInput;
        AutoCompleteTextView authMethodInput = (AutoCompleteTextView) ViewBindings.findChildViewById(view, R.id.authMethodInput);
        if (authMethodInput != null) {
            vid = R.id.hostInput;
            TextInputEditText hostInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.hostInput);
            if (hostInput != null) {
                vid = R.id.privateKeyLayout;
                LinearLayout privateKeyLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.privateKeyLayout);
                if (privateKeyLayout != null) {
                    vid = R.id.keySelector;
                    AutoCompleteTextView keySelector = (AutoCompleteTextView) ViewBindings.findChildViewById(view, R.id.keySelector);
                    if (keySelector != null) {
                        vid = R.id.nameInput;
                        TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.nameInput);
                        if (nameInput != null) {
                            vid = R.id.passwordLayout;
                            TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.passwordLayout);
                            if (passwordLayout != null) {
                                vid = R.id.passwordInput;
                                TextInputEditText passwordInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.passwordInput);
                                if (passwordInput != null) {
                                    vid = R.id.portInput;
                                    TextInputEditText portInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.portInput);
                                    if (portInput != null) {
                                        vid = R.id.saveButton;
                                        MaterialButton saveButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.saveButton);
                                        if (saveButton != null) {
                                            vid = R.id.usernameInput;
                                            TextInputEditText usernameInput = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.usernameInput);
                                            if (usernameInput != null) {
                                                // The cast requires the layout's root to be a
                                                // ScrollView; any other type throws
                                                // ClassCastException.
                                                ScrollView root = (ScrollView) view;
                                                binding = new ProfileDetailBinding(root, authMethodInput, hostInput, privateKeyLayout, keySelector,
                                                        nameInput, passwordLayout, passwordInput, portInput, saveButton, usernameInput);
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
        }
        // Reached only when a lookup returned null, with vid still holding that view's id.
        String missing = view.getResources().getResourceName(vid);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the view references once the view is gone, while the fragment instance may
        // remain.
        binding = null;
    }
}
