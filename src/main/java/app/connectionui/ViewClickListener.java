/*
 * Handles three button roles, chosen by kind. Kind 0 toggles the status screen: it disconnects
 * when the view model reports a connected state, and otherwise connects with the profile matching
 * the stored id. Kind 1 reads and validates the profile form, then launches a save coroutine. Kind
 * 2 clears the profile being edited and opens the detail screen. target is cast to the fragment
 * type its kind expects, so a mismatched pair throws ClassCastException.
 */
package app.connectionui;

import com.talrerel.R;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import androidx.navigation.fragment.NavHostFragment;

import app.connection.DisconnectVpnJob;
import app.connection.MainViewModel;
import app.profiles.ui.SaveProfileAction;
import app.ssh.ConnectedState;

import com.talrerel.data.model.AuthMethodType;
import com.talrerel.data.model.ConnectionProfile;
import com.talrerel.ui.connection.ConnectionStatusFragment;
import com.talrerel.ui.profiles.ProfileDetailFragment;
import com.talrerel.ui.profiles.ProfileListFragment;

import com.google.android.material.snackbar.Snackbar;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.Iterator;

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
                // Only ConnectedState leads to a disconnect. Connecting, error and disconnected
                // states all take the connect path.
                if (fragment.getViewModel().connectionState.getValue() instanceof ConnectedState) {
                    MainViewModel viewModel = fragment.getViewModel();
                    // The disconnect runs in the view model's scope, which lasts until the view
                    // model is cleared rather than ending with the fragment's view.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DisconnectVpnJob(viewModel).run((Continuation) continuation));
                } else {
                    // Searches the view model's current profiles for the stored id. A null id, or
                    // an id no longer in the list, leaves connectionProfile null.
                    Long selectedId = fragment.selectedProfileId;
                    ConnectionProfile connectionProfile = null;
                    if (selectedId != null) {
                        long longValue = selectedId.longValue();
                        Iterator it = ((Iterable) fragment.getViewModel().profiles.getValue()).iterator();
                        while (it.hasNext()) {
                            ConnectionProfile next = (ConnectionProfile) it.next();
                            if (next.getId() == longValue) {
                                connectionProfile = next;
                                break;
                            }
                        }
                    }
                    if (connectionProfile != null) {
                        fragment.getViewModel().connect(connectionProfile);
                        return;
                    } else {
                        // If no profile matches, a long toast is shown
                        // and the fragment navigates away instead of connecting.
                        Toast.makeText(fragment.requireContext(), R.string.no_profile_selected, Toast.LENGTH_LONG).show();
                        // Sends the user to the profile list so they can pick or create a profile.
                        NavHostFragment.findNavController(fragment).navigate(R.id.profileList, null);
                        return;
                    }
                }
                return;
            }
            case 1: {
                ProfileDetailFragment detailFragment = (ProfileDetailFragment) this.target;
                // Name, host and username are trimmed, so whitespace-only input counts as empty.
                String name = StringsKt.trim(String.valueOf(detailFragment.binding.nameInput.getText())).toString();
                String host = StringsKt.trim(String.valueOf(detailFragment.binding.hostInput.getText())).toString();
                // Port text is parsed without trimming. A blank, non-numeric or padded value such
                // as "" or "abc" falls back to 22, while "2222" gives 2222.
                Integer parsedPort = StringsKt.toIntOrNull(String.valueOf(detailFragment.binding.portInput.getText()));
                int port = parsedPort != null ? parsedPort.intValue() : 22;
                String username = StringsKt.trim(String.valueOf(detailFragment.binding.usernameInput.getText())).toString();
                // The auth method field holds the enum constant's name.
                AuthMethodType authMethodType = null;
                // Matching is exact and case-sensitive against the constant names. No match falls
                // back to PASSWORD below.
                Iterator<AuthMethodType> it = AuthMethodType.getEntries().iterator();
                while (it.hasNext()) {
                    AuthMethodType entry = it.next();
                    if (entry.name().equals(detailFragment.binding.authMethodInput.getText().toString())) {
                        authMethodType = entry;
                        break;
                    }
                }
                if (authMethodType == null) {
                    authMethodType = AuthMethodType.PASSWORD;
                }
                // The password is not trimmed, so a password made only of spaces counts as
                // non-empty.
                String password = String.valueOf(detailFragment.binding.passwordInput.getText());
                // Any empty required field stops the save with a short snackbar, before the
                // password rule is checked.
                if (name.length() == 0 || host.length() == 0 || username.length() == 0) {
                    Snackbar.make(detailFragment.binding.root, "Please fill in all required fields", Snackbar.LENGTH_SHORT).show();
                    return;
                } else {
                    // An empty password blocks saving only when no profile is being edited and the
                    // method is PASSWORD. When profile is set, or another auth method is chosen, an
                    // empty password is passed on unchanged.
                    if (authMethodType != AuthMethodType.PASSWORD || password.length() != 0 || detailFragment.profile != null) {
                        // Copied into a final local so that the lambda can capture it.
                        final AuthMethodType authMethod = authMethodType;
                        // The save runs in the activity's lifecycle scope, so it continues if the
                        // fragment goes away while the activity is still alive.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(detailFragment.requireActivity()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SaveProfileAction(authMethod, detailFragment, name, host, port, username, password).invoke((Continuation) continuation));
                        return;
                    }
                    // Reached only with the PASSWORD method, an empty password and no profile
                    // being edited.
                    Snackbar.make(detailFragment.binding.root, "Password is required", Snackbar.LENGTH_SHORT).show();
                    return;
                }
            }
            case 2: {
                ProfileListFragment listFragment = (ProfileListFragment) this.target;
                // The editing profile is set to null before navigation, so the detail screen is
                // reached with no profile being edited.
                listFragment.getViewModel().editingProfile.setValue(null);
                NavHostFragment.findNavController(listFragment).navigate(R.id.action_profileList_to_profileDetail, null);
                return;
            }
        }
    }
}
