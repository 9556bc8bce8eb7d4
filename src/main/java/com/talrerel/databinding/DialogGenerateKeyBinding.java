/*
 * Inflates the generate-key dialog layout and looks up its name, algorithm and key-size inputs by
 * id once.
 */
package com.talrerel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.talrerel.R;

/** Views of the generate-key dialog: key name, algorithm and RSA key size. */
public final class DialogGenerateKeyBinding {
    public final LinearLayout root;
    public final TextInputEditText keyNameInput;
    public final AutoCompleteTextView algorithmInput;
    public final TextInputEditText keySizeInput;

    /**
     * findViewById returns null for an id the layout lacks, and the matching final field then
     * stays null.
     */
    private DialogGenerateKeyBinding(LinearLayout root) {
        this.root = root;
        this.keyNameInput = root.findViewById(R.id.keyNameInput);
        this.algorithmInput = root.findViewById(R.id.algorithmInput);
        this.keySizeInput = root.findViewById(R.id.keySizeInput);
    }

    public static DialogGenerateKeyBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and without attaching, because the view goes to
        // AlertDialog.setView. The cast requires the layout root to be a LinearLayout.
        View view = inflater.inflate(R.layout.dialog_generate_key, null, false);
        return new DialogGenerateKeyBinding((LinearLayout) view);
    }
}
