/*
 * Click listener that opens a new GenerateKeyFragment dialog in the key management fragment's
 * child fragment manager under the tag "generate_key"; both switch branches do the same thing, so
 * the action code does not change the result.
 */
package app.ui.keys;

import android.view.View;

import com.talrerel.ui.keys.KeyManagementFragment;

import kotlin.jvm.internal.Intrinsics;

public final class GenerateKeyClickListener implements View.OnClickListener {
    public final int action;
    public final KeyManagementFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Each click creates a fresh dialog instance.
                new GenerateKeyFragment().show(fragment.getChildFragmentManager(), "generate_key");
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                new GenerateKeyFragment().show(fragment.getChildFragmentManager(), "generate_key");
                return;
            }
        }
    }

    public GenerateKeyClickListener(KeyManagementFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
