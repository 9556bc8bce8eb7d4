/*
 * Turns spinner selections into fragment state. On the status screen the chosen position is mapped
 * back to a profile id. On the profile detail screen the choice decides which credential field is
 * visible. target is cast to a different fragment type for each kind, so a mismatched pair throws
 * ClassCastException.
 */
package app.connectionui;

import android.view.View;
import android.widget.AdapterView;

import com.talrerel.data.model.AuthMethodType;
import com.talrerel.data.model.ConnectionProfile;
import com.talrerel.ui.connection.ConnectionStatusFragment;
import com.talrerel.ui.profiles.ProfileDetailFragment;

import java.util.List;

/**
 * Kind 0 handles the status-screen profile spinner and kind 1 the auth method spinner.
 */
public final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
    // Selects which of the merged selection handlers this instance runs.
    public final int kind;
    public final Object target;

    public ItemSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0: {
                ConnectionStatusFragment fragment = (ConnectionStatusFragment) this.target;
                // Ignored while the profile-list collector is refilling the adapter, so
                // programmatic selection changes do not overwrite the stored id.
                if (!fragment.initialized) {
                    List value = (List) fragment.getViewModel().profiles.getValue();
                    // position indexes the view model's current profile list. Anything outside it
                    // gives null; for example, the placeholder row at position 0 of an empty list.
                    fragment.selectedProfileId = (position >= 0 && position < value.size()) ? Long.valueOf(((ConnectionProfile) value.get(position)).getId()) : null;
                }
                return;
            }
            case 1: {
                ProfileDetailFragment detailFragment = (ProfileDetailFragment) this.target;
                List entries = AuthMethodType.getEntries();
                // position is used directly as an index into the enum entries, so the spinner's
                // items must follow the enum's declaration order. A position past the last entry
                // throws.
                boolean isPrivateKey = entries.get(position) == AuthMethodType.PRIVATE_KEY;
                // Exactly one of the two fields is shown.
                detailFragment.binding.privateKeyLayout.setVisibility(isPrivateKey ? View.VISIBLE : View.GONE);
                detailFragment.binding.passwordLayout.setVisibility(isPrivateKey ? View.GONE : View.VISIBLE);
                return;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // Only the status spinner reacts to an empty selection, by forgetting the stored id; kind
        // 1 does nothing.
        switch (this.kind) {
            case 0:
                ConnectionStatusFragment fragment = (ConnectionStatusFragment) this.target;
                if (!fragment.initialized) {
                    fragment.selectedProfileId = null;
                }
                break;
        }
    }
}
