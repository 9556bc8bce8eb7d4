package app.connectionui;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.P_2;

import app.connection.DisconnectVpnJob;
import app.connection.MainViewModel;
import app.profiles.ui.SaveProfileAction;
import app.ssh.ConnectedState;

import com.talrerel.data.model.AuthMethodType;
import com.talrerel.data.model.ConnectionProfile;
import com.talrerel.databinding.ProfileDetailBinding;
import com.talrerel.ui.connection.ConnectionStatusFragment;
import com.talrerel.ui.profiles.ProfileDetailFragment;
import com.talrerel.ui.profiles.ProfileListFragment;

import k2.x_2;
import kotlin.text.StringsKt;

import java.util.Iterator;

/**
 * One listener class serves several screens. The kind value picks the handler, and target must
 * have the type that handler casts it to, or onClick throws ClassCastException.
 */
public final class ViewClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers this instance runs.
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ConnectionStatusFragment fragment = (ConnectionStatusFragment) this.target;
                // The same button disconnects while connected. In any other state it tries to
                // connect the selected profile.
                if (fragment.getViewModel().connectionState.a.getValue() instanceof ConnectedState) {
                    MainViewModel viewModel = fragment.getViewModel();
                    x_2.l(P_2.i(viewModel), null, null, new DisconnectVpnJob(viewModel, null), 3);
                } else {
                    // A null stored id and an id that is no longer in the profile list both leave
                    // connectionProfile null.
                    Long selectedId = fragment.selectedProfileId;
                    ConnectionProfile connectionProfile = null;
                    if (selectedId != null) {
                        long longValue = selectedId.longValue();
                        Iterator it = ((Iterable) fragment.getViewModel().profiles.a.getValue()).iterator();
                        while (it.hasNext()) {
                            ConnectionProfile next = (ConnectionProfile) it.next();
                            if (next.getId() == longValue) {
                                connectionProfile = next;
                                break;
                            }
                        }
                    }
                    if (connectionProfile != null) {
                        MainViewModel.connect(fragment.getViewModel(), connectionProfile);
                        return;
                    } else {
                        // If no profile matches, a long toast is shown (1 is Toast.LENGTH_LONG)
                        // and the fragment navigates away instead of connecting.
                        Toast.makeText(fragment.I(), 2131820724, 1).show();
                        com.google.crypto.tink.shaded.protobuf.f_2.j(fragment).j(2131231122, null);
                        return;
                    }
                }
                return;
            }
            case 1: {
                ProfileDetailFragment detailFragment = (ProfileDetailFragment) this.target;
                ProfileDetailBinding profileDetailBinding = detailFragment.binding;
                String name = StringsKt.trim(String.valueOf(profileDetailBinding.nameInput.getText())).toString();
                ProfileDetailBinding profileDetailBinding2 = detailFragment.binding;
                String host = StringsKt.trim(String.valueOf(profileDetailBinding2.hostInput.getText())).toString();
                ProfileDetailBinding profileDetailBinding3 = detailFragment.binding;
                // An empty or non-numeric port falls back to 22, so "abc" gives 22 and "2222"
                // gives 2222. No range check is applied here.
                Integer parsedPort = StringsKt.toIntOrNull(String.valueOf(profileDetailBinding3.portInput.getText()));
                int port = parsedPort != null ? parsedPort.intValue() : 22;
                ProfileDetailBinding profileDetailBinding4 = detailFragment.binding;
                String username = StringsKt.trim(String.valueOf(profileDetailBinding4.usernameInput.getText())).toString();
                // The auth method field holds the enum constant's name.
                AuthMethodType authMethodType = null;
                Iterator<AuthMethodType> it = AuthMethodType.getEntries().iterator();
                while (it.hasNext()) {
                    AuthMethodType entry = it.next();
                    ProfileDetailBinding profileDetailBinding5 = detailFragment.binding;
                    if (entry.name().equals(profileDetailBinding5.authMethodInput.getText().toString())) {
                        authMethodType = entry;
                        break;
                    }
                }
                // Text that matches no constant, including empty text, falls back to PASSWORD.
                if (authMethodType == null) {
                    authMethodType = AuthMethodType.PASSWORD;
                }
                ProfileDetailBinding profileDetailBinding6 = detailFragment.binding;
                // Unlike the other fields, the password is not trimmed, so spaces count as
                // content.
                String password = String.valueOf(profileDetailBinding6.passwordInput.getText());
                // Name, host and username are required after trimming, so a field holding only
                // spaces counts as empty. The port is never rejected.
                if (name.length() == 0 || host.length() == 0 || username.length() == 0) {
                    ProfileDetailBinding profileDetailBinding7 = detailFragment.binding;
                    d1.k_2.f(profileDetailBinding7.root, "Please fill in all required fields").g();
                    return;
                } else {
                    // An empty password blocks saving only when no profile is selected and the
                    // method is PASSWORD. When selectedProfileId is set, or another auth method is
                    // chosen, an empty password is passed on unchanged.
                    if (authMethodType != AuthMethodType.PASSWORD || password.length() != 0 || detailFragment.selectedProfileId != null) {
                        x_2.l(P_2.g(detailFragment.m()), null, null, new SaveProfileAction(authMethodType, detailFragment, name, host, port, username, password, null), 3);
                        return;
                    }
                    ProfileDetailBinding profileDetailBinding8 = detailFragment.binding;
                    d1.k_2.f(profileDetailBinding8.root, "Password is required").g();
                    return;
                }
            }
            case 2: {
                ProfileListFragment listFragment = (ProfileListFragment) this.target;
                listFragment.getViewModel().editingKey.h(null);
                com.google.crypto.tink.shaded.protobuf.f_2.j(listFragment).j(2131230788, null);
                return;
            }
            case 3:
                ((com.google.android.material.datepicker.l_2) this.target).R();
                throw null;
            case 4: {
                f1.d_2 clearableInput = (f1.d_2) this.target;
                EditText editText = clearableInput.i;
                // With no EditText attached, the click does nothing. A null Editable skips the
                // clear, but q() still runs.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableInput.q();
                    return;
                }
                return;
            }
            case 5:
                ((f1.j) this.target).u();
                return;
            default: {
                f1.v_2 passwordToggleHolder = (f1.v_2) this.target;
                TextView textView = passwordToggleHolder.f;
                if (textView != null) {
                    // The selection end is saved before the transformation method is swapped,
                    // because the swap can move the cursor. A value of -1 means there is no
                    // selection, so nothing is restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggleHolder.f;
                    // An unmasked field becomes masked and a masked field becomes plain.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggleHolder.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordToggleHolder.f.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordToggleHolder.f.setSelection(selectionEnd);
                    }
                    passwordToggleHolder.q();
                    return;
                }
                return;
            }
        }
    }
}
