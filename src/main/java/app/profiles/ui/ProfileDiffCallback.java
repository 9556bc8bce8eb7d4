/*
 * Tells the list adapter's DiffUtil how to match old and new profiles: by id for identity, then by
 * full equality to decide whether a matched row must be rebound.
 */
package app.profiles.ui;

import kotlin.jvm.internal.Intrinsics;

import com.talrerel.data.model.ConnectionProfile;

import androidx.recyclerview.widget.DiffUtil;

public final class ProfileDiffCallback extends DiffUtil.ItemCallback<ConnectionProfile> {
    /**
     * Holds no state, so one shared instance is enough.
     */
    public static final ProfileDiffCallback ITEM_CALLBACK = new ProfileDiffCallback();

    // Full equality of both profiles
    @Override
    public final boolean areContentsTheSame(ConnectionProfile oldItem, ConnectionProfile newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }

    // Same profile when the ids match
    @Override
    public final boolean areItemsTheSame(ConnectionProfile oldItem, ConnectionProfile newItem) {
        return oldItem.getId() == newItem.getId();
    }
}
