/*
 * Shows invoices as cards with number, date and total, and adds a quick-print button per card.
 * onCreateViewHolder inflates the card layout, and onBindViewHolder passes the invoice at that
 * position to ViewHolder.bind. bind wires a card click to the listener by position. It also wires
 * the print button to a confirmation dialog. Confirming the dialog starts a worker thread that
 * prints while a progress dialog and a delayed main-thread check run side by side. The worker and
 * that check share one flag that records whether printing returned normally.
 */
package at.chaos.hungry_hungry_hippo.utility.adabter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.models.Invoice;
import at.chaos.hungry_hungry_hippo.utility.ApplicationContext;
import at.chaos.hungry_hungry_hippo.utility.DateTimeParser;
import at.chaos.hungry_hungry_hippo.utility.DialogBuilder;
import at.chaos.hungry_hungry_hippo.utility.Formatter;
import at.chaos.hungry_hungry_hippo.utility.Logger;
import at.chaos.hungry_hungry_hippo.utility.PrintService;

import java.util.concurrent.atomic.AtomicBoolean;

public class InvoicesRecyclerViewAdapter extends BaseRecyclerViewAdapter<Invoice, InvoicesRecyclerViewAdapter.ViewHolder> {
    public static final String TAG = InvoicesRecyclerViewAdapter.class.getSimpleName();
    private final OnItemClickListener listener;

    public InvoicesRecyclerViewAdapter(Context context, Activity activity, OnItemClickListener listener) {
        super(context, activity);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_invoice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // items must have been set before the first bind, since it is read directly here.
        holder.bind(items.get(position), position, listener, context);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final CardView cardView;
        public final TextView invoiceNumberTextView;
        public final TextView steriProtocolIdTextView;
        public final TextView invoiceCreatedAtTextView;
        public final TextView invoiceTotalTextView;
        public Invoice invoice;
        public final ImageView quickPrintButton;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            cardView = view.findViewById(R.id.invoice_card);
            invoiceNumberTextView = view.findViewById(R.id.invoice_number);
            steriProtocolIdTextView = view.findViewById(R.id.invoice_steri_protocol_id);
            invoiceCreatedAtTextView = view.findViewById(R.id.invoice_date);
            invoiceTotalTextView = view.findViewById(R.id.invoice_total);
            quickPrintButton = view.findViewById(R.id.invoice_quick_print);
        }

        @SuppressLint("DefaultLocale")
        public void bind(Invoice invoice, int position, OnItemClickListener listener, Context context) {
            this.invoice = invoice;
            // The position is captured at bind time. If the list shifts without rebinding, the
            // listener gets the old index.
            cardView.setOnClickListener(view -> listener.onItemClick(position));
            // The order count is zero-padded to at least three digits: 7 shows as "007", and 1234
            // stays "1234".
            invoiceNumberTextView.setText(String.format("%03d", invoice.getOrderCount()));
            // INVISIBLE hides the protocol field but keeps its space in the card layout.
            steriProtocolIdTextView.setVisibility(View.INVISIBLE);
            invoiceCreatedAtTextView.setText(DateTimeParser.formatDateTime(invoice.getCreatedAt()));
            invoiceTotalTextView.setText(Formatter.formatToTwoDigitDouble(invoice.getTotal(), "€"));
            quickPrintButton.setOnClickListener(view -> {
                DialogBuilder.showConfirmationDialog(context,
                        context.getString(R.string.print_invoice),
                        context.getString(R.string.are_you_sure_you_want_to_print_this_document),
                        context.getString(R.string.print),
                        context.getString(R.string.cancel),
                        (dialog, which) -> {
                            // The progress dialog is created and shown on the main thread, before
                            // the worker thread starts.
                            final var dialogProgress = DialogBuilder.showPrintingProgressDialog(context);
                            dialogProgress.show();
                            // An AtomicBoolean lets the worker thread's write be seen by the check
                            // that runs later on the main thread.
                            AtomicBoolean printedSuccessfully = new AtomicBoolean(false);
                            new Thread(() -> {
                                // This Handler is tied to the main Looper although it is created
                                // on the worker thread, so its callbacks may touch dialogs.
                                Handler watchdog = new Handler(Looper.getMainLooper());
                                try {
                                    // The watchdog is posted before printing starts. After 4000 ms
                                    // it closes the progress dialog, and if printing has not
                                    // finished by then, it reports a timeout. A print that
                                    // completes later still shows that error; one that throws
                                    // drops the watchdog and shows its own failure.
                                    watchdog.postDelayed(() -> {
                                        dialogProgress.dismiss();
                                        if (!printedSuccessfully.get()) {
                                            DialogBuilder.showErrorDialog(context,
                                                    context.getString(R.string.print_failed),
                                                    context.getString(R.string.unable_to_print_invoice_check_if_the_printer_is_turned_on_and_try_again));
                                            Logger.logWarning("saveInvoiceAndShowPrintDialog: Unable to print invoice due to timeout", TAG);
                                        }
                                    }, 4000);
                                    // With vouchers enabled, only voucher printing runs. Otherwise
                                    // a full invoice and a customer notice are printed in that
                                    // order, and each call builds its own printable invoice from
                                    // the same model.
                                    if (ApplicationContext.Application.ShouldPrintVouchers()) {
                                        PrintService.getInstance(context).printVouchers(at.chaos.hungry_hungry_hippo.models.pos.Invoice.createPrintableInvoiceFromInvoice(invoice, context));
                                    } else {
                                        PrintService.getInstance(context).print(at.chaos.hungry_hungry_hippo.models.pos.Invoice.createPrintableInvoiceFromInvoice(invoice, context));
                                        PrintService.getInstance(context).printCustomerNotice(at.chaos.hungry_hungry_hippo.models.pos.Invoice.createPrintableInvoiceFromInvoice(invoice, context));
                                    }
                                    // This is reached only if every print call above returned
                                    // without throwing.
                                    printedSuccessfully.set(true);
                                } catch (Exception ex) {
                                    // Passing null removes every pending callback on this Handler,
                                    // which here is only the timeout check.
                                    watchdog.removeCallbacksAndMessages(null);
                                    // The catch block runs on the worker thread, so dismissing the
                                    // dialog and showing the failure message must be posted to the
                                    // main thread.
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        dialogProgress.dismiss();
                                        DialogBuilder.showMessageDialog(context,
                                                context.getString(R.string.print_failed),
                                                context.getString(R.string.unable_to_print_invoice),
                                                context.getString(R.string.ok));
                                    });
                                    Logger.logException(ex, "bind", TAG);
                                }
                            }).start();
                        },
                        (dialog, which) -> {
                        });
            });
        }
    }
}
