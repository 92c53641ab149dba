/*
 * Gives typed access to the six views of fragment_create_invoice: two RecyclerViews, a Spinner, a
 * total TextView and two Buttons. inflate builds the layout and hands it to bind. bind looks up
 * each view by id in a fixed order and fails on the first one missing, naming its resource. All
 * fields are final and non-null once construction succeeds.
 */
package at.chaos.hungry_hungry_hippo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.chaos.hungry_hungry_hippo.R;

/**
 * Binding for fragment_create_invoice: the product list, the invoice lines, the type filter, the total and the two buttons.
 */
public final class FragmentCreateInvoiceBinding implements ViewBinding {
    /**
     * The root is the LinearLayout the layout file starts with. bind casts to it without a check.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button invoiceButtonCancel;

    @NonNull
    public final Button invoiceButtonCreate;

    @NonNull
    public final TextView invoiceTotalPrice;

    /**
     * A separate list from products below, bound by a different id.
     */
    @NonNull
    public final RecyclerView productInfos;

    @NonNull
    public final RecyclerView products;

    @NonNull
    public final Spinner spinnerFilter;

    /**
     * Only bind calls this, after every view has been found.
     */
    private FragmentCreateInvoiceBinding(@NonNull LinearLayout rootView,
            @NonNull Button invoiceButtonCancel,
            @NonNull Button invoiceButtonCreate,
            @NonNull TextView invoiceTotalPrice,
            @NonNull RecyclerView productInfos,
            @NonNull RecyclerView products,
            @NonNull Spinner spinnerFilter) {
        this.rootView = rootView;
        this.invoiceButtonCancel = invoiceButtonCancel;
        this.invoiceButtonCreate = invoiceButtonCreate;
        this.invoiceTotalPrice = invoiceTotalPrice;
        this.productInfos = productInfos;
        this.products = products;
        this.spinnerFilter = spinnerFilter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreateInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreateInvoiceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false and added by hand below, so the parent supplies layout
        // params in either case.
        View root = inflater.inflate(R.layout.fragment_create_invoice, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCreateInvoiceBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it names the view that was missing.
        int id;
        // At a break, the id holds the first view that was not found.
        missingId: {
            // Lookups run in this fixed order. If several views are missing, only the first one is
            // reported.
            id = R.id.invoice_button_cancel;
            Button invoiceButtonCancel = ViewBindings.findChildViewById(rootView, id);
            if (invoiceButtonCancel == null) {
                break missingId;
            }

            id = R.id.invoice_button_create;
            Button invoiceButtonCreate = ViewBindings.findChildViewById(rootView, id);
            if (invoiceButtonCreate == null) {
                break missingId;
            }

            id = R.id.invoice_total_price;
            TextView invoiceTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTotalPrice == null) {
                break missingId;
            }

            id = R.id.productInfos;
            RecyclerView productInfos = ViewBindings.findChildViewById(rootView, id);
            if (productInfos == null) {
                break missingId;
            }

            id = R.id.products;
            RecyclerView products = ViewBindings.findChildViewById(rootView, id);
            if (products == null) {
                break missingId;
            }

            id = R.id.spinner_filter;
            Spinner spinnerFilter = ViewBindings.findChildViewById(rootView, id);
            if (spinnerFilter == null) {
                break missingId;
            }

            // Reached only when all six lookups succeeded. A root other than a LinearLayout throws
            // ClassCastException here.
            return new FragmentCreateInvoiceBinding((LinearLayout) rootView, invoiceButtonCancel, invoiceButtonCreate, invoiceTotalPrice, productInfos, products, spinnerFilter);
        }
        // getResourceName yields the full "package:id/name" form, which makes the error name the
        // layout's missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is thrown at bind time, so a layout that lost one of these ids fails when
        // the screen is created, not later on first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
