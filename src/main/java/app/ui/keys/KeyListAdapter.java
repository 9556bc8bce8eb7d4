/*
 * RecyclerView adapter that shows SSH keys as cards with a name, a type line, a fingerprint and a
 * delete button. ListAdapter diffs each submitted list with SshKeyDiffCallback. onCreateViewHolder
 * inflates the item layout and binds its views by hand, and onBindViewHolder fills a row and wires
 * its delete button to the handler given at construction.
 */
package app.ui.keys;

import com.talrerel.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.viewbinding.ViewBindings;

import com.talrerel.databinding.ItemKeyBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.card.MaterialCardView;
import com.talrerel.data.model.SshKey;

public final class KeyListAdapter extends ListAdapter<SshKey, KeyViewHolder> {
    /**
     * Called with the row's SshKey when its delete button is tapped.
     */
    public final Function1 deleteHandler;

    public KeyListAdapter(KeyListLambda deleteHandler) {
        super(SshKeyDiffCallback.INSTANCE);
        this.deleteHandler = deleteHandler;
    }

    @Override
    public final void onBindViewHolder(KeyViewHolder viewHolder, int position) {
        Object obj = getItem(position);
        Intrinsics.checkNotNullExpressionValue(obj, "getItem(...)");
        SshKey sshKey = (SshKey) obj;
        Intrinsics.checkNotNullParameter(deleteHandler, "onDelete");
        ItemKeyBinding binding = viewHolder.binding;
        binding.nameText.setText(sshKey.getName());
        // Builds the type label: RSA with 4096 gives "RSA 4096bit", with no space before "bit".
        StringBuilder sb = new StringBuilder();
        sb.append(sshKey.getAlgorithm());
        sb.append(" ");
        sb.append(sshKey.getKeySize());
        sb.append("bit");
        binding.typeText.setText(sb.toString());
        binding.fingerprintText.setText(sshKey.getFingerprint());
        // A new listener is set on every bind, so a recycled holder always deletes the key it
        // currently shows.
        binding.deleteButton.setOnClickListener(new ItemClickListener(deleteHandler, 0, sshKey));
    }

    @Override
    public final KeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_key, parent, false);
        // Id of the first child view that is missing, reported in the exception below
        int vid = R.id.deleteButton;
        // Each required child is looked up in turn; the first one not found stops the chain, and
        // its id, held in vid, names it in the exception. The root is cast to MaterialCardView, so
        // the layout's root must be of that type.
        ImageButton deleteButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.deleteButton);
        if (deleteButton != null) {
            vid = R.id.keyFingerprintText;
            TextView fingerprintText = (TextView) ViewBindings.findChildViewById(view, R.id.keyFingerprintText);
            if (fingerprintText != null) {
                vid = R.id.keyNameText;
                TextView nameText = (TextView) ViewBindings.findChildViewById(view, R.id.keyNameText);
                if (nameText != null) {
                    vid = R.id.keyTypeText;
                    TextView typeText = (TextView) ViewBindings.findChildViewById(view, R.id.keyTypeText);
                    if (typeText != null) {
                        return new KeyViewHolder(new ItemKeyBinding((MaterialCardView) view, deleteButton, fingerprintText, nameText, typeText));
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(vid)));
    }
}
