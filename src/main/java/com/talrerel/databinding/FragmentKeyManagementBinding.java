package holders;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/** Views of the SSH key management screen (layout fragment_key_management). */
public final class StatsHolder {
    public TextView emptyText;
    public MaterialButton generateKeyButton;
    public MaterialButton deleteKeyButton;
    public RecyclerView keyList;
}
