package com.talrerel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.talrerel.R;

/** Views of the generate-key dialog: textView is the name, dropdown the algorithm, editText the RSA size. */
public final class DialogGenerateKeyBinding {
    public final LinearLayout root;
    public final TextInputEditText textView;
    public final AutoCompleteTextView dropdown;
    public final TextInputEditText editText;

    private DialogGenerateKeyBinding(LinearLayout root) {
        this.root = root;
        this.textView = root.findViewById(R.id.keyNameInput);
        this.dropdown = root.findViewById(R.id.algorithmInput);
        this.editText = root.findViewById(R.id.keySizeInput);
    }

    public static DialogGenerateKeyBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_generate_key, null, false);
        return new DialogGenerateKeyBinding((LinearLayout) view);
    }
}
