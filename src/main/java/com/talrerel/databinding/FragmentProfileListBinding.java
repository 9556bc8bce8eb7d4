package com.talrerel.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Views of the profile list screen (layout fragment_profile_list); textView is the empty-list text. */
public final class FragmentProfileListBinding {
    public final FrameLayout root;
    public final FloatingActionButton actionButton;
    public final TextView textView;
    public final RecyclerView recyclerView;

    public FragmentProfileListBinding(FrameLayout root, FloatingActionButton actionButton, TextView textView,
                                      RecyclerView recyclerView) {
        this.root = root;
        this.actionButton = actionButton;
        this.textView = textView;
        this.recyclerView = recyclerView;
    }
}
