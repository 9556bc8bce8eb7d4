/*
 * Holds the profile form's views: text inputs, the auth-method and key selectors, the two
 * auth-specific layouts and the save button, each passed in once.
 */
package com.talrerel.databinding;

import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Views of the profile form (layout fragment_profile_detail). */
public final class ProfileDetailBinding {
    public final ScrollView root;
    public final AutoCompleteTextView authMethodInput;
    public final TextInputEditText hostInput;
    public final LinearLayout privateKeyLayout;
    public final AutoCompleteTextView keySelector;
    public final TextInputEditText nameInput;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText passwordInput;
    public final TextInputEditText portInput;
    public final MaterialButton saveButton;
    public final TextInputEditText usernameInput;

    /**
     * Eleven arguments in field order. Five are TextInputEditText (host, name, password, port,
     * username) and two are AutoCompleteTextView (auth method, key selector). Arguments of the
     * same type can be swapped without a compile error, so the order must match the field list
     * exactly.
     */
    public ProfileDetailBinding(ScrollView root, AutoCompleteTextView authMethodInput, TextInputEditText hostInput,
                                LinearLayout privateKeyLayout, AutoCompleteTextView keySelector, TextInputEditText nameInput,
                                TextInputLayout passwordLayout, TextInputEditText passwordInput, TextInputEditText portInput,
                                MaterialButton saveButton, TextInputEditText usernameInput) {
        this.root = root;
        this.authMethodInput = authMethodInput;
        this.hostInput = hostInput;
        this.privateKeyLayout = privateKeyLayout;
        this.keySelector = keySelector;
        this.nameInput = nameInput;
        this.passwordLayout = passwordLayout;
        this.passwordInput = passwordInput;
        this.portInput = portInput;
        this.saveButton = saveButton;
        this.usernameInput = usernameInput;
    }
}
