package com.talrerel.databinding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/** Views of the SSH key management screen (layout fragment_key_management). */
public final class FragmentKeyManagementBinding {
    public TextView emptyText;
    public MaterialButton generateKeyButton;
    public MaterialButton importKeyButton;
    public RecyclerView keyList;
}
