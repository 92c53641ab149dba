/*
 * Binds one row of a revenue list to typed fields: a LinearLayout holding a month text and a total
 * text. inflate builds the row from its layout and always calls bind. bind finds both text views
 * by id and throws a NullPointerException naming the first one missing.
 */
package at.chaos.hungry_hungry_hippo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.chaos.hungry_hungry_hippo.R;

public final class ListItemRevenueBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView itemMonth;

    @NonNull
    public final TextView itemTotal;

    private ListItemRevenueBinding(@NonNull LinearLayout rootView, @NonNull TextView itemMonth,
                                   @NonNull TextView itemTotal) {
        this.rootView = rootView;
        this.itemMonth = itemMonth;
        this.itemTotal = itemTotal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemRevenueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemRevenueBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the parent supplies layout parameters while the row stays
        // detached; only an explicit request attaches it through addView.
        View root = inflater.inflate(R.layout.list_item_revenue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemRevenueBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks here, leaving id set to the view that was not found, for use
        // in the error message.
        missingId: {
            id = R.id.item_month;
            TextView itemMonth = ViewBindings.findChildViewById(rootView, id);
            if (itemMonth == null) {
                break missingId;
            }

            id = R.id.item_total;
            TextView itemTotal = ViewBindings.findChildViewById(rootView, id);
            if (itemTotal == null) {
                break missingId;
            }

            // Both children were found, so the binding holds no nulls; the cast requires the
            // layout root to be a LinearLayout.
            return new ListItemRevenueBinding((LinearLayout) rootView, itemMonth, itemTotal);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
