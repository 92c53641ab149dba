/*
 * Drives the sell screen through AppTest's helpers. Products are added to the open bill and its
 * lines are checked and changed, then a checkout stores an invoice. The result is read back both
 * from DatabaseService and from the invoice list and detail screens. Each test calls start()
 * first, and the filter test idles the main looper after each spinner change so the product list
 * can catch up.
 */
package at.chaos.hungry_hungry_hippo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.models.Invoice;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

public class SellTest extends AppTest {
    @Test
    public void sellThenSeeTheInvoiceInTheListAndItsDetails() {
        start();
        // The menu and beer come to 18,00 €, as the detail label below shows, and the 10% discount
        // brings the total to 18,00 × 0,9 = 16,20 €.
        add("1er Menü", "Puntigamer", "Rabatt (10%)");
        assertEquals("16,20 €", text(activity.findViewById(R.id.invoice_buttons), R.id.invoice_total_price));

        // If the change is what was received less the total, as the change test checks, then 3,80
        // € here means 20,00 € were received against the 16,20 € total.
        assertEquals("3,80 €", checkout(false, 2, 0));
        assertEquals(0, lines());
        List<Invoice> invoices = DatabaseService.getInstance(activity).getAllInvoices();
        assertEquals(1, invoices.size());
        assertEquals(16.2, invoices.get(0).getTotal(), 0.001);

        tab(R.id.navigation_invoices);
        assertEquals("001", text(row(R.id.invoices, 0), R.id.invoice_number));
        tapRow(R.id.invoices, 0);
        assertEquals(R.id.navigation_invoice, destination());
        View details = screen().getView();
        assertEquals("MwSt. 20%", text(details, R.id.tax_label));
        // The tax shown is 20% of the discounted total: 16,20 × 0,2 = 3,24.
        assertEquals("3,24", text(details, R.id.tax_value));
        assertEquals("Rabatt 10,00% von 18,00 €", text(details, R.id.invoice_discount_amount_discount));
        assertEquals("16,20 €", text(details, R.id.invoice_total_price));
        // There is one detail row per item added, with the discount counted as a row.
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.productinfos)).getAdapter().getItemCount());
    }

    @Test
    public void linesCountUpAndDownAndTakeOneDiscount() {
        start();
        add("Puntigamer", "Puntigamer", "Kaffee", "Rabatt (10%)", "Rabatt (50%)");
        // The two Puntigamer taps merge into one line and only one of the two discounts is kept,
        // so five taps leave three lines.
        assertEquals(3, lines());
        assertEquals("x2", text(row(R.id.productInfos, 0), R.id.product_info_amount));
        assertEquals("8,55 €", text(activity.findViewById(R.id.invoice_buttons), R.id.invoice_total_price));

        // Tapping a line takes one off its amount, and at x1 a further tap removes the line.
        tapRow(R.id.productInfos, 0);
        assertEquals("x1", text(row(R.id.productInfos, 0), R.id.product_info_amount));
        tapRow(R.id.productInfos, 0);
        assertEquals(2, lines());

        activity.findViewById(R.id.invoice_button_cancel).performClick();
        assertEquals(0, lines());
        assertEquals("0,00 €", text(activity.findViewById(R.id.invoice_buttons), R.id.invoice_total_price));
    }

    @Test
    public void theFilterShowsOneTypeInOrdinalOrder() {
        start();
        android.widget.Spinner filter = activity.findViewById(R.id.spinner_filter);
        // Position 5 of the filter holds only Puntigamer, while position 0 shows all 17 seeded
        // products, the same count StartTest checks.
        filter.setSelection(5);
        idle();
        RecyclerView products = activity.findViewById(R.id.products);
        assertEquals(1, products.getAdapter().getItemCount());
        assertEquals("Puntigamer", text(row(R.id.products, 0), R.id.product_name));
        filter.setSelection(0);
        idle();
        assertEquals(17, products.getAdapter().getItemCount());
    }

    @Test
    public void theChangeIsWhatWasReceivedLessTheTotal() {
        start();
        add("Kaffee");
        // With no amount given, the given amount is taken as the 2,50 € total, so the change is
        // zero.
        assertEquals("0,00 €", checkout(false));
        assertEquals(2.5, DatabaseService.getInstance(activity).getAllInvoices().get(0).getGivenAmount(), 0.001);
        add("Kaffee");
        // Checking out with 1 gives a negative change: 1,00 − 2,50 = −1,50 €.
        assertEquals("-1,50 €", checkout(false, 1));
    }

    @Test
    public void ordersAreCountedPerBatchAndTheSterilisationIdCountsOn() {
        start();
        // The sterilisation protocol id is turned on before any sale, so each of the following
        // checkouts counts it on.
        SharedPreferencesManager.put(activity, "pref_show_sterilisation_protocol_id", true);
        add("Kaffee");
        checkout(false, 5);
        add("Semmel");
        checkout(false, 1);
        // Starting from the default of 1, two sales move the id to 3.
        assertEquals(3, (int) SharedPreferencesManager.get(activity, "pref_steri_protocol_id", 1));
        // After resetOrders, only the sale made afterwards is listed; its number still counts on
        // to 003, while its order count starts again at 1.
        DatabaseService.getInstance(activity).resetOrders();
        add("Kaffee");
        checkout(false, 5);

        List<Invoice> invoices = DatabaseService.getInstance(activity).getAllInvoices("Number", true);
        assertEquals(1, invoices.size());
        assertEquals(1, invoices.get(0).getOrderCount());
        assertEquals("003", invoices.get(0).getNumber());
        assertTrue(invoices.get(0).getBatch() > 0);
    }
}
