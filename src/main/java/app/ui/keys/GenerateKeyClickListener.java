package app.ui.keys;

import android.view.View;

import com.talrerel.ui.keys.KeyManagementFragment;

/**
 * Both action values do the same thing: open a new generation dialog tagged "generate_key". Action
 * only tells apart the places that wire it up.
 */
public final class GenerateKeyClickListener implements View.OnClickListener {
    public final int action;
    public final KeyManagementFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                KeyManagementFragment keyManagementFragment = this.fragment;
                c2.h_2.f(keyManagementFragment, "this$0");
                new GenerateKeyFragment().Q(keyManagementFragment.h(), "generate_key");
                return;
            }
            default: {
                KeyManagementFragment keyManagementFragment2 = this.fragment;
                c2.h_2.f(keyManagementFragment2, "this$0");
                new GenerateKeyFragment().Q(keyManagementFragment2.h(), "generate_key");
                return;
            }
        }
    }

    public GenerateKeyClickListener(KeyManagementFragment keyManagementFragment, int action) {
        this.action = action;
        this.fragment = keyManagementFragment;
    }
}
