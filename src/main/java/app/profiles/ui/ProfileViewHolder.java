/*
 * Keeps one row's binding so the bind code reaches its views directly; the binding's card root
 * serves as the item view.
 */
package app.profiles.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.talrerel.databinding.ItemProfileBinding;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public final ItemProfileBinding binding;

    public ProfileViewHolder(ItemProfileBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
