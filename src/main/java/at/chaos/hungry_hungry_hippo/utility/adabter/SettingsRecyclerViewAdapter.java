/*
 * Lists settings categories as rows with icon, title and subtitle. One row at a time shows the
 * view's selected state. A click reports the row's current adapter position to the listener.
 * setSelectedPosition moves the mark by rebinding the old row and the new row.
 */
package at.chaos.hungry_hungry_hippo.utility.adabter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.models.SettingsCategory;

public class SettingsRecyclerViewAdapter extends BaseRecyclerViewAdapter<SettingsCategory, SettingsRecyclerViewAdapter.ViewHolder> {
    private final OnItemClickListener listener;
    /**
     * Any int is accepted; a value outside the list marks no row.
     */
    private int selectedPosition;

    public SettingsRecyclerViewAdapter(Context context, Activity activity, int selectedPosition, OnItemClickListener listener) {
        super(context, activity);
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    /**
     * Marks the row at position as selected and unmarks the one before.
     */
    public void setSelectedPosition(int position) {
        // The old row is rebound to clear its mark and the new row to set it; when the two are
        // equal, that row is just rebound twice.
        int previous = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item_settings_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        SettingsCategory category = items.get(position);
        holder.iconImageView.setImageResource(category.getIconRes());
        holder.titleTextView.setText(category.getTitle());
        holder.subtitleTextView.setText(category.getSubtitle());
        // Set on every bind, so a recycled row never keeps the mark from an earlier position.
        holder.view.setSelected(position == selectedPosition);
        // Reads the position at click time, not the bound one, because rows can move after
        // binding. During layout changes it can be RecyclerView.NO_POSITION, which is -1.
        holder.view.setOnClickListener(view -> listener.onItemClick(holder.getAdapterPosition()));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the child views once per row, not on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final ImageView iconImageView;
        public final TextView titleTextView;
        public final TextView subtitleTextView;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.iconImageView = view.findViewById(R.id.icon);
            this.titleTextView = view.findViewById(R.id.title);
            this.subtitleTextView = view.findViewById(R.id.subtitle);
        }
    }
}
