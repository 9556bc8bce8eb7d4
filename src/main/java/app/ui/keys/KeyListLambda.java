/*
 * One-argument function whose behavior depends on the kind code: 0 asks for confirmation before
 * deleting an SSH key, 1 turns a collection element into text for printing, and any other value
 * cuts a substring out of stored text using an inclusive IntRange. The payload holds the key
 * management fragment, the collection being printed or the source text, to match the kind.
 */
package app.ui.keys;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.talrerel.data.model.SshKey;
import com.talrerel.ui.keys.KeyManagementFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.AbstractCollection;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;

public final class KeyListLambda extends Lambda implements Function1 {
    public final int kind;
    public final Object payload;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                SshKey sshKey = (SshKey) obj;
                Intrinsics.checkNotNullParameter(sshKey, "key");
                Fragment fragment = (KeyManagementFragment) this.payload;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                builder.setTitle("Delete Key");
                builder.setMessage("Delete \"" + sshKey.getName() + "\"? This cannot be undone.");
                // Only the positive button acts: DialogClickListener with action 1 launches
                // deletion of this key. Cancel gets a null listener, so it only dismisses the
                // dialog.
                builder.setPositiveButton("Delete", new DialogClickListener(fragment, sshKey, 1));
                builder.setNegativeButton("Cancel", null);
                builder.create().show();
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // A collection printing itself is shown by this placeholder instead of recursing
                return (obj == (AbstractCollection) this.payload ? "(this Collection)" : String.valueOf(obj));
            }
            default: {
                IntRange range = (IntRange) obj;
                Intrinsics.checkNotNullParameter(range, "it");
                CharSequence charSequence = (CharSequence) this.payload;
                Intrinsics.checkNotNullParameter(charSequence, "<this>");
                // range.getLast() is inclusive, so 1 is added for subSequence's exclusive end; first=2,
                // last=4 yields the characters at 2, 3 and 4.
                int end = range.getLast() + 1;
                // An empty range such as first=3, last=2 gives subSequence(3, 3), an empty string;
                // indices outside the text make subSequence throw.
                return charSequence.subSequence(range.getFirst(), end).toString();
            }
        }
    }

    public KeyListLambda(int kind, Object obj) {
        super(1);
        this.kind = kind;
        this.payload = obj;
    }
}
