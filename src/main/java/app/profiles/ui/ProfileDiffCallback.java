package app.profiles.ui;

import kotlin.jvm.internal.Intrinsics;

import com.talrerel.data.model.ConnectionProfile;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Kept by the adapter as its single shared diff callback.
 */
public final class ProfileDiffCallback extends DiffUtil.ItemCallback<ConnectionProfile> {
    /**
     * One stateless instance, passed to the adapter's super constructor.
     */
    public static final ProfileDiffCallback ITEM_CALLBACK = new ProfileDiffCallback();

    // Full equality of both profiles
    @Override
    public final boolean areContentsTheSame(ConnectionProfile obj, ConnectionProfile obj2) {
        return Intrinsics.areEqual(obj, obj2);
    }

    // Same profile when the ids match
    @Override
    public final boolean areItemsTheSame(ConnectionProfile obj, ConnectionProfile obj2) {
        return obj.getId() == obj2.getId();
    }
}
