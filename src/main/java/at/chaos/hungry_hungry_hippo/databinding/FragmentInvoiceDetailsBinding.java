/*
 * Gives typed access to the twelve views of fragment_invoice_details, from text fields such as the
 * invoice number, date, tax and totals to a discount container, a product RecyclerView and a print
 * Button. inflate creates the layout and defers to bind. bind finds each view by id in a fixed
 * sequence and throws on the first one missing, naming its resource. A constructed binding
 * therefore always holds every view as non-null.
 */
package at.chaos.hungry_hungry_hippo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.chaos.hungry_hungry_hippo.R;

/**
 * Binding for fragment_invoice_details, with a ConstraintLayout root.
 */
public final class FragmentInvoiceDetailsBinding implements ViewBinding {
    /**
     * The root is the layout's ConstraintLayout. bind casts to it without a check.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView createdAtDate;

    /**
     * Shown inside the discount container below.
     */
    @NonNull
    public final TextView invoiceDiscountAmountDiscount;

    /**
     * A LinearLayout grouping the discount views, so callers can toggle them as one unit.
     */
    @NonNull
    public final LinearLayout invoiceDiscountContainer;

    @NonNull
    public final TextView invoiceNumber;

    /**
     * Held separately from invoiceTotalPrice, which is found by its own id.
     */
    @NonNull
    public final TextView invoiceTotalExcludingDiscount;

    @NonNull
    public final TextView invoiceTotalPrice;

    @NonNull
    public final Button print;

    /**
     * Spelled all lowercase because its id is productinfos. This is a different id from the
     * productInfos used in the create-invoice layout.
     */
    @NonNull
    public final RecyclerView productinfos;

    @NonNull
    public final TextView steriProtocolId;

    /**
     * The label and the value for the protocol id are separate views, so each can be changed on
     * its own.
     */
    @NonNull
    public final TextView steriProtocolIdLabel;

    /**
     * The tax label and the tax value are likewise separate views.
     */
    @NonNull
    public final TextView taxLabel;

    @NonNull
    public final TextView taxValue;

    /**
     * Only bind calls this, after all twelve lookups have succeeded.
     */
    private FragmentInvoiceDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView createdAtDate,
            @NonNull TextView invoiceDiscountAmountDiscount,
            @NonNull LinearLayout invoiceDiscountContainer,
            @NonNull TextView invoiceNumber,
            @NonNull TextView invoiceTotalExcludingDiscount,
            @NonNull TextView invoiceTotalPrice,
            @NonNull Button print,
            @NonNull RecyclerView productinfos,
            @NonNull TextView steriProtocolId,
            @NonNull TextView steriProtocolIdLabel,
            @NonNull TextView taxLabel,
            @NonNull TextView taxValue) {
        this.rootView = rootView;
        this.createdAtDate = createdAtDate;
        this.invoiceDiscountAmountDiscount = invoiceDiscountAmountDiscount;
        this.invoiceDiscountContainer = invoiceDiscountContainer;
        this.invoiceNumber = invoiceNumber;
        this.invoiceTotalExcludingDiscount = invoiceTotalExcludingDiscount;
        this.invoiceTotalPrice = invoiceTotalPrice;
        this.print = print;
        this.productinfos = productinfos;
        this.steriProtocolId = steriProtocolId;
        this.steriProtocolIdLabel = steriProtocolIdLabel;
        this.taxLabel = taxLabel;
        this.taxValue = taxValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInvoiceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root receives no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInvoiceDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching. The view is added by hand below, after the
        // parent has supplied its layout params.
        View root = inflater.inflate(R.layout.fragment_invoice_details, parent, false);
        if (attachToParent) {
            // A null parent combined with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInvoiceDetailsBinding bind(@NonNull View rootView) {
        // Holds the id being searched. After a break it identifies the first missing view.
        int id;
        // At a break, the id holds the first view that was not found.
        missingId: {
            // Lookups follow alphabetical field order. If several views are missing, the error
            // names only the earliest in this sequence.
            id = R.id.created_at_date;
            TextView createdAtDate = ViewBindings.findChildViewById(rootView, id);
            if (createdAtDate == null) {
                break missingId;
            }

            id = R.id.invoice_discount_amount_discount;
            TextView invoiceDiscountAmountDiscount = ViewBindings.findChildViewById(rootView, id);
            if (invoiceDiscountAmountDiscount == null) {
                break missingId;
            }

            id = R.id.invoice_discount_container;
            LinearLayout invoiceDiscountContainer = ViewBindings.findChildViewById(rootView, id);
            if (invoiceDiscountContainer == null) {
                break missingId;
            }

            id = R.id.invoice_number;
            TextView invoiceNumber = ViewBindings.findChildViewById(rootView, id);
            if (invoiceNumber == null) {
                break missingId;
            }

            id = R.id.invoice_total_excluding_discount;
            TextView invoiceTotalExcludingDiscount = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTotalExcludingDiscount == null) {
                break missingId;
            }

            // Uses the same id name as the total in fragment_create_invoice. Lookups are scoped to
            // this root, so the two layouts do not clash.
            id = R.id.invoice_total_price;
            TextView invoiceTotalPrice = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTotalPrice == null) {
                break missingId;
            }

            id = R.id.print;
            Button print = ViewBindings.findChildViewById(rootView, id);
            if (print == null) {
                break missingId;
            }

            id = R.id.productinfos;
            RecyclerView productinfos = ViewBindings.findChildViewById(rootView, id);
            if (productinfos == null) {
                break missingId;
            }

            id = R.id.steri_protocol_id;
            TextView steriProtocolId = ViewBindings.findChildViewById(rootView, id);
            if (steriProtocolId == null) {
                break missingId;
            }

            id = R.id.steri_protocol_id_label;
            TextView steriProtocolIdLabel = ViewBindings.findChildViewById(rootView, id);
            if (steriProtocolIdLabel == null) {
                break missingId;
            }

            id = R.id.tax_label;
            TextView taxLabel = ViewBindings.findChildViewById(rootView, id);
            if (taxLabel == null) {
                break missingId;
            }

            id = R.id.tax_value;
            TextView taxValue = ViewBindings.findChildViewById(rootView, id);
            if (taxValue == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed. A root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new FragmentInvoiceDetailsBinding((ConstraintLayout) rootView, createdAtDate, invoiceDiscountAmountDiscount, invoiceDiscountContainer, invoiceNumber, invoiceTotalExcludingDiscount, invoiceTotalPrice, print, productinfos, steriProtocolId, steriProtocolIdLabel, taxLabel, taxValue);
        }
        // getResourceName gives "package:id/name", so the message names the exact view the layout
        // is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing at bind time means a layout change that drops any of these ids breaks opening
        // this screen, not a later access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
