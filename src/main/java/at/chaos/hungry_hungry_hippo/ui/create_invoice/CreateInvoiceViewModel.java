/*
 * Keeps the invoice total and runs the save-and-print flow. updateTotal sums the line list that
 * the fragment registered with setProductInfos, so it sees the fragment's edits without copying,
 * and it publishes the result through the total LiveData. createInvoice reads the tax settings,
 * asks how much money was received, shows the change, and saves the invoice only when that dialog
 * is confirmed. It then offers printing, and runAfterwards runs after a print attempt or when
 * printing is declined.
 */
package at.chaos.hungry_hungry_hippo.ui.create_invoice;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.models.Invoice;
import at.chaos.hungry_hungry_hippo.models.Product;
import at.chaos.hungry_hungry_hippo.models.ProductInfo;
import at.chaos.hungry_hungry_hippo.models.ProductType;
import at.chaos.hungry_hungry_hippo.utility.ApplicationContext;
import at.chaos.hungry_hungry_hippo.utility.DialogBuilder;
import at.chaos.hungry_hungry_hippo.utility.Formatter;
import at.chaos.hungry_hungry_hippo.utility.Logger;
import at.chaos.hungry_hungry_hippo.utility.PrintService;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class CreateInvoiceViewModel extends ViewModel {
    public static final String TAG = CreateInvoiceViewModel.class.getSimpleName();
    /**
     * It is empty until updateTotal first runs, which is why createInvoice checks for null.
     */
    private final MutableLiveData<Double> total;
    private final MutableLiveData<List<Product>> products;
    private final MutableLiveData<List<ProductInfo>> productInfos;

    public CreateInvoiceViewModel() {
        total = new MutableLiveData<>();
        products = new MutableLiveData<>();
        productInfos = new MutableLiveData<>();
        products.setValue(new ArrayList<>());
        productInfos.setValue(new ArrayList<>());
    }

    /**
     * Non-discount line totals are added up, and a discount line's total is read as a percentage
     * off that sum. For example, lines of 20 and 30 with a discount line of 10 give 50 × 0.9 = 45.
     * If several discount lines were present, the last one would win.
     */
    public void updateTotal() {
        double total = 0;
        double discountFactor = 0;

        if (productInfos.getValue() != null) {
            for (ProductInfo productInfo : productInfos.getValue()) {
                // Objects.requireNonNull throws if a line's product is not loaded, so each line
                // must hold its Product here.
                if (Objects.requireNonNull(productInfo.getProduct()).getType() == ProductType.Discount) {
                    discountFactor = (100 - productInfo.getTotal()) / 100;
                } else {
                    total += productInfo.getTotal();
                }
            }
        }

        if (discountFactor != 0) {
            total *= discountFactor;
        }

        // setValue must be called on the main thread. The fragment calls this from UI callbacks.
        this.total.setValue(total);
    }

    public LiveData<Double> getTotal() {
        return total;
    }

    public void setProducts(List<Product> products) {
        this.products.setValue(products);
    }

    public LiveData<List<Product>> getProducts() {
        return products;
    }


    public LiveData<List<ProductInfo>> getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(ArrayList<ProductInfo> productInfos) {
        this.productInfos.setValue(productInfos);
    }

    public void createInvoice(Context context, Runnable runAfterwards) {
        double total = 0;
        if (this.total.getValue() != null)
            total = this.total.getValue();
        // Tax comes from preferences with a default of 20.0. Flat-rate mode overrides it to 0.
        double taxValue = SharedPreferencesManager.get(context, "pref_tax_value", 20.0);
        if (ApplicationContext.Application.isFlatRateModeEnabled()) taxValue = 0;
        // The protocol counter is increased as soon as createInvoice runs, before any money is
        // entered or the invoice is confirmed.
        if (SharedPreferencesManager.get(context, "pref_show_sterilisation_protocol_id", false)) {
            int sterilisation = SharedPreferencesManager.get(context, "pref_steri_protocol_id", 1);
            SharedPreferencesManager.put(context, "pref_steri_protocol_id", sterilisation + 1);
        }
        // Copies that are effectively final, so the dialog lambdas can capture them.
        double finalTotal = total;
        double finalTaxValue = taxValue;
        // The dialog is given the current total. Its result arrives as a string and is parsed with
        // Double.parseDouble.
        DialogBuilder.showNumberInputDialog(context, receivedMoney -> {
            double receivedMoneyAsDouble = Double.parseDouble(receivedMoney);
            // Too little received shows as a negative amount. For example, a total of 12.50 with
            // 10.00 received shows -2.50.
            double customerRemainingMoney = receivedMoneyAsDouble - finalTotal;
            DialogBuilder.showConfirmationDialog(
                    context,
                    context.getString(R.string.zur_ckzugebender_betrag),
                    Formatter.formatToTwoDigitDouble(customerRemainingMoney, "€"),
                    context.getString(R.string.ok),
                    context.getString(R.string.cancel),
                    (dialog, which) -> saveInvoiceAndShowPrintDialog(context, finalTotal, finalTaxValue, receivedMoneyAsDouble, runAfterwards),
                    null);

        }, null, total);
    }

    private void saveInvoiceAndShowPrintDialog(Context context, double finalTotal, double finalTaxValue, double receivedPayment, Runnable runAfterwards) {
        // The invoice is saved with the current line list before printing is offered, so a failed
        // print still leaves the invoice stored.
        Invoice invoice = DatabaseService.getInstance(context).createInvoice(productInfos.getValue(), finalTotal, 0, finalTaxValue, receivedPayment);
        DialogBuilder.showConfirmationDialog(
                context,
                context.getString(R.string.print_invoice),
                context.getString(R.string.invoice_saved_successfully_do_you_want_to_print_the_invoice_now),
                context.getString(R.string.yes),
                context.getString(R.string.no),
                (dialog, which) -> {
                    // The dialog is created and shown on the main thread, inside the button
                    // callback, before the print thread starts.
                    Dialog progressDialog = DialogBuilder.showPrintingProgressDialog(context);
                    progressDialog.show();

                    AtomicBoolean printedSuccessfully = new AtomicBoolean(false);
                    // Printing runs off the main thread. The 4000 ms watchdog is posted first: if
                    // the flag is still false by then, the progress dialog closes and the timeout
                    // error is shown. A print that throws shows its own failure and drops the
                    // watchdog.
                    final Thread print = new Thread(() -> {
                        Handler watchdog = new Handler(Looper.getMainLooper());
                        try {
                            watchdog.postDelayed(() -> {
                                progressDialog.dismiss();
                                if (!printedSuccessfully.get()) {
                                    DialogBuilder.showErrorDialog(
                                            context,
                                            context.getString(R.string.print_failed),
                                            context.getString(R.string.unable_to_print_invoice_check_if_the_printer_is_turned_on_and_try_again)
                                    );
                                    Logger.logWarning("saveInvoiceAndShowPrintDialog: Unable to print invoice due to timeout", TAG);
                                }
                            }, 4000);

                            // Voucher mode makes one printVouchers call. Otherwise the invoice and
                            // a customer notice are printed one after the other, each from its own
                            // printable invoice built from the saved invoice.
                            if (ApplicationContext.Application.ShouldPrintVouchers()) {
                                PrintService.getInstance(context).printVouchers(at.chaos.hungry_hungry_hippo.models.pos.Invoice.createPrintableInvoiceFromInvoice(invoice, context));
                            } else {
                                PrintService.getInstance(context).print(at.chaos.hungry_hungry_hippo.models.pos.Invoice.createPrintableInvoiceFromInvoice(invoice, context));
                                PrintService.getInstance(context).printCustomerNotice(at.chaos.hungry_hungry_hippo.models.pos.Invoice.createPrintableInvoiceFromInvoice(invoice, context));
                            }

                            // Set only after every print call has returned without throwing. The
                            // watchdog reads this flag to decide whether to show the timeout
                            // error.
                            printedSuccessfully.set(true);

                        } catch (Exception e) {
                            // Drops the pending watchdog before this thread's own failure dialog
                            // is posted to the main thread.
                            watchdog.removeCallbacksAndMessages(null);
                            new Handler(Looper.getMainLooper()).post(() -> {
                                progressDialog.dismiss();
                                DialogBuilder.showMessageDialog(context, context.getString(R.string.print_failed), context.getString(R.string.unable_to_print_invoice), context.getString(R.string.ok));
                            });
                            Logger.logException(e, "saveInvoiceAndShowPrintDialog", TAG);
                        } finally {
                            // Runs on the print thread after success or failure, so the callback
                            // must not touch views directly. The fragment posts its work to the
                            // main looper for this reason.
                            if (runAfterwards != null) runAfterwards.run();
                        }
                    });

                    print.start();
                }, (dialog, which) -> {
                    // Printing declined: the caller's cleanup runs straight from the dialog
                    // callback.
                    if (runAfterwards != null) runAfterwards.run();
                }
        );
    }
}
