/*
 * Row holder for KeyListAdapter; it keeps the item binding so each bind reaches the row's views
 * without looking them up again.
 */
package app.ui.keys;

import androidx.recyclerview.widget.RecyclerView;

import com.talrerel.databinding.ItemKeyBinding;

public final class KeyViewHolder extends RecyclerView.ViewHolder {
    public final ItemKeyBinding binding;

    public KeyViewHolder(ItemKeyBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
