/*
 * Shows one stored invoice. onCreate loads it from the database using the ID string in the
 * fragment arguments, and onCreateView fills the product-line list, tax, number, discount, date
 * and total views from it. The product lines go both to the list adapter and to the view model.
 * The print button asks for confirmation, then prints on a background thread while a progress
 * dialog shows. A main-thread timer and an exception path decide which failure dialog, if any,
 * replaces it.
 */
package at.chaos.hungry_hungry_hippo.ui.invoice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.databinding.FragmentInvoiceDetailsBinding;
import at.chaos.hungry_hungry_hippo.models.Invoice;
import at.chaos.hungry_hungry_hippo.models.ProductInfo;
import at.chaos.hungry_hungry_hippo.models.ProductType;
import at.chaos.hungry_hungry_hippo.utility.ApplicationContext;
import at.chaos.hungry_hungry_hippo.utility.DateTimeParser;
import at.chaos.hungry_hungry_hippo.utility.DialogBuilder;
import at.chaos.hungry_hungry_hippo.utility.Formatter;
import at.chaos.hungry_hungry_hippo.utility.Logger;
import at.chaos.hungry_hungry_hippo.utility.PrintService;
import at.chaos.hungry_hungry_hippo.utility.adabter.ProductInfosRecyclerViewAdapter;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class InvoiceFragment extends Fragment {

    public static final String TAG = "InvoiceFragment";

    private FragmentInvoiceDetailsBinding binding;

    public ProductInfosRecyclerViewAdapter productInfosRecyclerViewAdapter;
    public InvoiceViewModel viewModel;

    public List<ProductInfo> productInfos;
    public Invoice invoice;

    /**
     * The "InvoiceId" key must match the one read in onCreate, and the one
     * InvoicesViewModel.navigateToDetailFragment puts in its own bundle. invoiceId must be
     * non-null because toString is called on it.
     */
    @NonNull
    public static InvoiceFragment newInstance(UUID invoiceId) {
        InvoiceFragment fragment = new InvoiceFragment();
        Bundle args = new Bundle();
        args.putString("InvoiceId", invoiceId.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) throws NullPointerException {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            // UUID.fromString throws IllegalArgumentException on a malformed string and
            // NullPointerException on a missing key. Without arguments, invoice stays null while
            // onCreateView dereferences it, so the arguments are a precondition.
            String invoiceId = getArguments().getString("InvoiceId");

            invoice = DatabaseService
                    .getInstance(requireContext())
                    .getInvoice(UUID.fromString(invoiceId));
        }
    }

    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        // The factory injects the invoice loaded in onCreate. ViewModelProvider reuses an existing
        // InvoiceViewModel for this fragment, so the factory only runs when none exists yet.
        InvoiceViewModelFactory factory = new InvoiceViewModelFactory(invoice);
        viewModel = new ViewModelProvider(this, factory).get(InvoiceViewModel.class);

        binding = FragmentInvoiceDetailsBinding.inflate(inflater, container, false);

        ConstraintLayout root = binding.getRoot();

        RecyclerView productinfos = binding.productinfos;

        productinfos.setLayoutManager(new LinearLayoutManager(super.getActivity()));

        // The row-click callback is empty, so tapping a product line has no effect here.
        productInfosRecyclerViewAdapter = new ProductInfosRecyclerViewAdapter(super.getContext(), super.getActivity(), i -> {});

        // The rows are read from the database again each time the view is created, rather than
        // taken from the view model. This same list also drives the discount sums below.
        productInfos = DatabaseService.getInstance(requireContext()).getAllProductsFromInvoice(invoice);

        productInfosRecyclerViewAdapter.setItems(productInfos);
        productinfos.setAdapter(productInfosRecyclerViewAdapter);

        viewModel.setProductInfos(productInfos);

        productInfosRecyclerViewAdapter.notifyDataSetChanged();

        // invoice taxes
        if (ApplicationContext.Application.isFlatRateModeEnabled()) {

            binding.taxLabel.setVisibility(View.GONE);
            binding.taxValue.setVisibility(View.GONE);
        }
        else {

            binding.taxLabel.setVisibility(View.VISIBLE);
            binding.taxValue.setVisibility(View.VISIBLE);

            // The tax rate is cast to int, so 20.0 becomes 20 and 19.5 is truncated to 19 in the
            // label.
            binding.taxLabel.setText(
                    requireContext().getString(
                            R.string.tax_20,
                            (int)invoice.getTax()));
        }

        // "%03d" zero-pads to at least three digits: 7 becomes "007", while 1234 stays "1234".
        binding.invoiceNumber.setText(String.format("%03d", invoice.getOrderCount()));

        binding.steriProtocolId.setVisibility(View.GONE);
        binding.steriProtocolIdLabel.setVisibility(View.GONE);

        // invoice discount
        double invoiceTotal = 0;
        double invoiceTotalDiscount = 0;

        if (productInfos != null) {

            // Non-discount lines are summed into invoiceTotal. A Discount-type line's total is
            // assigned rather than added, so with several such lines only the last one counts.
            for (ProductInfo pi : productInfos) {

                if (pi.requireProduct(requireContext()).getType() == ProductType.Discount)
                    invoiceTotalDiscount = pi.getTotal();

                else
                    invoiceTotal += pi.getTotal();
            }
        }

        double discountValue = 0;

        // The discount line's total is treated as a percentage of the other lines. For example,
        // with a discount total of 10 and other lines of 40 + 10 = 50, discountValue is (10 / 100)
        // * 50 = 5.
        if (invoiceTotalDiscount != 0)
            discountValue = (invoiceTotalDiscount / 100) * invoiceTotal;

        // INVISIBLE, unlike GONE, keeps the container's space in the layout, so the views around
        // it do not shift between invoices with and without a discount.
        if (invoiceTotalDiscount == 0)
            binding.invoiceDiscountContainer.setVisibility(View.INVISIBLE);

        else {
            binding.invoiceDiscountAmountDiscount.setText(
                    requireContext().getString(
                            R.string.rabatt_s_von_s,
                            Formatter.formatToTwoDigitDouble(invoiceTotalDiscount, null),
                            Formatter.formatToTwoDigitDouble(invoiceTotal, "\u20ac")
                    ));

            // This view shows the computed discount amount, 5.00 with a euro sign in the example
            // above, not a remaining total.
            binding.invoiceTotalExcludingDiscount
                    .setText(Formatter.formatToTwoDigitDouble(discountValue, "\u20ac"));

            binding.invoiceDiscountContainer.setVisibility(View.VISIBLE);
        }

        binding.createdAtDate.setText(DateTimeParser.formatDateTime(invoice.getCreatedAt()));

        // The grand total and tax amount come from the stored invoice, not from the sums computed
        // above.
        binding.invoiceTotalPrice.setText(Formatter.formatToTwoDigitDouble(invoice.getTotal(), "\u20ac"));
        binding.taxValue.setText(Formatter.formatToTwoDigitDouble(invoice.getTaxAmount(), null));

        // The negative-button handler is empty, so cancelling only closes the confirmation.
        binding.print.setOnClickListener(
                view -> DialogBuilder.showConfirmationDialog(
                        requireContext(),
                        this.getString(R.string.print_invoice),
                        this.getString(R.string.are_you_sure_you_want_to_print_this_document),
                        this.getString(R.string.print),
                        this.getString(R.string.cancel),
                        (di, i) -> {

                            // Create the 'printing' dialog that shows while we are printing
                            Dialog dialog = DialogBuilder.showPrintingProgressDialog(requireContext());
                            // The progress dialog stays open until the 4000 ms timer or the
                            // exception path dismisses it, even when printing finishes sooner.
                            dialog.show();

                            // Atomic boolean to store the status of the operation. This is required in order to let the timeout know how to react.
                            AtomicBoolean printedSuccessfully = new AtomicBoolean(false);

                            // Taken now, so the dialogs below still show once the screen is left.
                            Context context = requireContext();

                            // Create the thread on which we'll actually initiate the print process.
                            Thread print = new Thread(() -> {
                                // The timer is posted before printing starts. If printing takes
                                // longer than 4000 ms, printedSuccessfully is still false when the
                                // timer fires and failure is reported. On an exception, the timer
                                // is dropped and the message dialog below reports the failure.
                                Handler watchdog = new Handler(Looper.getMainLooper());
                                try {

                                    // After the timeout, check if the operation was successful. If not show an error message.
                                    watchdog.postDelayed(() -> {

                                        // Always dismiss the dialog. We are going to show another one if the result was not ok.
                                        dialog.dismiss();

                                        // Show an alert dialog if the print operation was unsuccessful.
                                        if (!printedSuccessfully.get()) {

                                            // This runs on the main thread 4000 ms later.
                                            DialogBuilder.showErrorDialog(
                                                    context,
                                                    context.getString(R.string.print_failed),
                                                    context.getString(R.string.unable_to_print_invoice_check_if_the_printer_is_turned_on_and_try_again));

                                            Logger.logWarning("saveInvoiceAndShowPrintDialog: Unable to print invoice due to timeout", TAG);
                                        }
                                    }, 4000);

                                    // Everything is ready! Print the invoice.

                                    if (ApplicationContext.Application.ShouldPrintVouchers())
                                        PrintService.getInstance(context).printVouchers(at.chaos.hungry_hungry_hippo.models.pos.Invoice.createPrintableInvoiceFromInvoice(invoice, context));

                                    else {

                                        // Each call builds its own printable invoice from the same
                                        // model. The receipt prints first, then the customer
                                        // notice.
                                        PrintService.getInstance(context).print(at.chaos.hungry_hungry_hippo.models.pos.Invoice.createPrintableInvoiceFromInvoice(invoice, context));
                                        PrintService.getInstance(context).printCustomerNotice(at.chaos.hungry_hungry_hippo.models.pos.Invoice.createPrintableInvoiceFromInvoice(invoice, context));
                                    }

                                    // This is reached only after every print call has returned
                                    // without throwing. The AtomicBoolean makes the write visible
                                    // to the timer, which reads it on the main thread.
                                    printedSuccessfully.set(true);
                                } catch (Exception ex) {
                                    // Dropping the pending timer ensures only the message dialog
                                    // reports this failure, not the timeout dialog as well.
                                    watchdog.removeCallbacksAndMessages(null);

                                    // Dialogs must be touched on the main thread, so the dismissal
                                    // and message are posted to the main looper instead of running
                                    // on the print thread.
                                    new Handler(Looper.getMainLooper()).post(() -> {

                                        dialog.dismiss();

                                        DialogBuilder.showMessageDialog(context, context.getString(R.string.print_failed), context.getString(R.string.unable_to_print_invoice), context.getString(R.string.ok));
                                    });

                                    Logger.logException(ex, "onCreateView", TAG);
                                }
                            });

                            // Printing runs off the main thread, so the UI stays responsive and
                            // the progress dialog keeps showing while the print calls block.
                            print.start();
                        },
                        (di, i) -> {

                        })
        );

        return root;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // The fragment can outlive its view, so the binding is cleared to avoid holding a
        // destroyed view hierarchy. The fields above must not be used after this point.
        binding = null;
    }
}
