/*
 * Diff rules for the key list: two rows are the same item when their ids match, and unchanged when
 * the keys are equal by equals, so an edited key with the same id is rebound in place.
 */
package app.ui.keys;

import com.talrerel.data.model.SshKey;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class SshKeyDiffCallback extends DiffUtil.ItemCallback<SshKey> {
    public static final SshKeyDiffCallback INSTANCE = new SshKeyDiffCallback();

    @Override
    public final boolean areItemsTheSame(SshKey oldItem, SshKey newItem) {
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public final boolean areContentsTheSame(SshKey oldItem, SshKey newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }
}
