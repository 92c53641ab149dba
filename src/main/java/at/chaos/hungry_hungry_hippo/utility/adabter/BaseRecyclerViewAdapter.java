/*
 * Base for the list adapters below: it holds the item list and the context and activity handed to
 * its subclasses, and it reports the list size as the row count.
 */
package at.chaos.hungry_hungry_hippo.utility.adabter;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * items is null until setItems is called. getItemCount copes with that, but addItem and removeItem
 * do not.
 */
public abstract class BaseRecyclerViewAdapter<TItem, TViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<TViewHolder> {
    protected List<TItem> items;

    protected Context context;

    protected Activity activity;

    /**
     * This changes the list passed to setItems in place, so the caller's list changes too. It then
     * redraws every row.
     */
    public void addItem(TItem item) {
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(TItem item) {
        // List.remove(Object) removes only the first element equal to item. If nothing matches,
        // the list stays the same, but a full redraw still happens.
        this.items.remove(item);
        this.notifyDataSetChanged();
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public BaseRecyclerViewAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Only the reference is stored and no change notification is sent, so the caller must notify
     * the adapter if the rows are already on screen.
     */
    public void setItems(List<TItem> items) {
        this.items = items;
    }
}
