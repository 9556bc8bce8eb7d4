/*
 * Holds the profile list screen's views: the root, the add button, the empty-list text and the
 * list itself, each passed in once.
 */
package com.talrerel.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** Views of the profile list screen (layout fragment_profile_list); emptyText is the empty-list text. */
public final class FragmentProfileListBinding {
    public final FrameLayout root;
    public final FloatingActionButton addProfileFab;
    public final TextView emptyText;
    public final RecyclerView recyclerView;

    /**
     * Each argument lands in the final field of the same name; a binding belongs to one inflated
     * view tree.
     */
    public FragmentProfileListBinding(FrameLayout root, FloatingActionButton addProfileFab, TextView emptyText,
                                      RecyclerView recyclerView) {
        this.root = root;
        this.addProfileFab = addProfileFab;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
    }
}
