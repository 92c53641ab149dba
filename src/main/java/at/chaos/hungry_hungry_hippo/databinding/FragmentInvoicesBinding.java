/*
 * Gives typed access to fragment_invoices, a ConstraintLayout holding a single invoice
 * RecyclerView. inflate builds the view and calls bind, which finds the list by id and throws
 * naming the id if it is absent, so a constructed binding always has both views.
 */
package at.chaos.hungry_hungry_hippo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.chaos.hungry_hungry_hippo.R;

/**
 * Binding for fragment_invoices, with a ConstraintLayout root holding the invoice list.
 */
public final class FragmentInvoicesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView invoices;

    /**
     * Only bind calls this, after the lookup has succeeded.
     */
    private FragmentInvoicesBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView invoices) {
        this.rootView = rootView;
        this.invoices = invoices;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInvoicesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent container, so the root has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInvoicesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, and the view is added by hand below if requested.
        View root = inflater.inflate(R.layout.fragment_invoices, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInvoicesBinding bind(@NonNull View rootView) {
        int id;
        // At a break, the id holds the first view that was not found.
        missingId: {
            // The only required child. When it is missing, id already names it for the error
            // below.
            id = R.id.invoices;
            RecyclerView invoices = ViewBindings.findChildViewById(rootView, id);
            if (invoices == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here.
            return new FragmentInvoicesBinding((ConstraintLayout) rootView, invoices);
        }
        // getResourceName returns "package:id/invoices" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
