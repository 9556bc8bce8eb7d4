/*
 * Handles the positive button of three dialogs, picked by the action code given at construction: 0
 * reads the key-generation form and starts key generation, 1 deletes an SSH key, and any other
 * value deletes a connection profile. The owner and payload fields are cast according to that
 * code, so a caller must pair each code with the matching fragment and payload types or the cast
 * throws ClassCastException. Each branch launches its work as a coroutine in the hosting
 * activity's lifecycle scope, not the fragment's, so the work is tied to the activity.
 */
package app.ui.keys;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import com.talrerel.databinding.DialogGenerateKeyBinding;
import app.profiles.ui.DeleteProfileAction;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.talrerel.data.model.ConnectionProfile;
import com.talrerel.data.model.SshKey;
import com.talrerel.ui.keys.KeyManagementFragment;
import com.talrerel.ui.profiles.ProfileListFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Fragment owner;
    public final Object payload;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int keySize;
        switch (this.action) {
            case 0: {
                GenerateKeyFragment generateKeyFragment = (GenerateKeyFragment) this.owner;
                DialogGenerateKeyBinding binding = (DialogGenerateKeyBinding) this.payload;
                Intrinsics.checkNotNullParameter(generateKeyFragment, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$binding");
                String enteredName = StringsKt.trim(String.valueOf(binding.keyNameInput.getText())).toString();
                // A blank or whitespace-only name becomes "Key " followed by
                // System.currentTimeMillis(), so names generated in different milliseconds differ.
                if (enteredName.length() == 0) {
                    enteredName = "Key " + System.currentTimeMillis();
                }
                String enteredAlgorithm = binding.algorithmInput.getText().toString();
                // The algorithm text is not trimmed, so it must match a name exactly; an empty
                // field becomes RSA, and any unmatched text gets 2048.
                if (enteredAlgorithm.length() == 0) {
                    enteredAlgorithm = "RSA";
                }
                // Key size: fixed for ECDSA and Ed25519, entered (default 4096) for RSA, 2048 otherwise
                int hashCode = enteredAlgorithm.hashCode();
                // The hash comparisons only narrow the candidates; each branch still confirms with
                // equals, so a different string with a matching hash still falls to 2048.
                if (hashCode != -276032869) {
                    if (hashCode != 81440) {
                        if (hashCode == 65786932 && enteredAlgorithm.equals("ECDSA")) {
                            keySize = 256;
                        } else {
                            keySize = 2048;
                        }
                    } else if (enteredAlgorithm.equals("RSA")) {
                        // An empty or non-numeric size such as "abc" makes toIntOrNull return null
                        // and yields 4096; any parsed integer, including 0 or a negative one, is
                        // passed on unchanged.
                        Integer enteredSize = StringsKt.toIntOrNull(String.valueOf(binding.keySizeInput.getText()));
                        keySize = enteredSize != null ? enteredSize.intValue() : 4096;
                    } else {
                        keySize = 2048;
                    }
                } else if (enteredAlgorithm.equals("Ed25519")) {
                    keySize = 256;
                } else {
                    keySize = 2048;
                }
                // Copied into final locals so the coroutine lambda can capture them.
                final String name = enteredName;
                final String algorithm = enteredAlgorithm;
                final int keySizeBits = keySize;
                // requireActivity() throws IllegalStateException if the fragment is no longer
                // attached when the button is tapped. GenerateKeyAction receives the fragment's
                // lazy view model and the three chosen values.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(generateKeyFragment.requireActivity()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new GenerateKeyAction(generateKeyFragment.getViewModelLazy(), name, algorithm, keySizeBits).invoke((Continuation) continuation));
                return;
            }
            case 1: {
                KeyManagementFragment keyManagementFragment = (KeyManagementFragment) this.owner;
                SshKey sshKey = (SshKey) this.payload;
                Intrinsics.checkNotNullParameter(keyManagementFragment, "this$0");
                Intrinsics.checkNotNullParameter(sshKey, "$key");
                // Deletion runs in the launched coroutine, so onClick returns before the key is
                // removed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(keyManagementFragment.requireActivity()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DeleteKeyAction(keyManagementFragment, sshKey).invoke((Continuation) continuation));
                return;
            }
            default: {
                ProfileListFragment profileListFragment = (ProfileListFragment) this.owner;
                ConnectionProfile connectionProfile = (ConnectionProfile) this.payload;
                Intrinsics.checkNotNullParameter(profileListFragment, "this$0");
                Intrinsics.checkNotNullParameter(connectionProfile, "$profile");
                // Same pattern as the key branch, but the coroutine removes the profile held in
                // the payload.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(profileListFragment.requireActivity()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DeleteProfileAction(profileListFragment, connectionProfile).invoke((Continuation) continuation));
                return;
            }
        }
    }

    public DialogClickListener(Fragment owner, Object payload, int action) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }
}
