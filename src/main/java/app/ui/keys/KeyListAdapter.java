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

/**
 * Adapter for SSH keys. Rows are matched by key id through SshKeyDiffCallback, and one delete
 * callback is shared by every row.
 */
public final class KeyListAdapter extends ListAdapter<SshKey, KeyViewHolder> {
    public final Function1 deleteHandler;

    public KeyListAdapter(KeyListLambda keyListLambda) {
        super(SshKeyDiffCallback.INSTANCE);
        this.deleteHandler = keyListLambda;
    }

    @Override
    public final void onBindViewHolder(KeyViewHolder i0_2Var, int position) {
        KeyViewHolder keyViewHolder = (KeyViewHolder) i0_2Var;
        // The delete listener is replaced on each bind, so a recycled row never deletes the key it
        // showed before.
        Object obj = getItem(position);
        Intrinsics.checkNotNullExpressionValue(obj, "getItem(...)");
        SshKey sshKey = (SshKey) obj;
        Function1 unaryCallback = this.deleteHandler;
        Intrinsics.checkNotNullParameter(unaryCallback, "onDelete");
        ItemKeyBinding connectionProfileDao = keyViewHolder.binding;
        ((TextView) connectionProfileDao.nameText).setText(sshKey.getName());
        // Type line, e.g. algorithm RSA with size 4096 shows as "RSA 4096bit".
        StringBuilder sb = new StringBuilder();
        sb.append(sshKey.getAlgorithm());
        sb.append(" ");
        sb.append(sshKey.getKeySize());
        sb.append("bit");
        ((TextView) connectionProfileDao.typeText).setText(sb.toString());
        ((TextView) connectionProfileDao.fingerprintText).setText(sshKey.getFingerprint());
        ((ImageButton) connectionProfileDao.deleteButton).setOnClickListener(new ItemClickListener(unaryCallback, 0, sshKey));
    }

    @Override
    public final KeyViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        // The parent supplies layout params, but the view isn't attached; the recycler attaches it
        // itself.
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_key, recyclerView, false);
        // Id of the first child view that is missing, reported in the exception below
        int missingId = R.id.deleteButton;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.deleteButton);
        if (imageButton != null) {
            missingId = R.id.keyFingerprintText;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.keyFingerprintText);
            if (textView != null) {
                missingId = R.id.keyNameText;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.keyNameText);
                if (textView2 != null) {
                    missingId = R.id.keyTypeText;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.keyTypeText);
                    if (textView3 != null) {
                        return new KeyViewHolder(new ItemKeyBinding((MaterialCardView) inflate, imageButton, textView, textView2, textView3));
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}
