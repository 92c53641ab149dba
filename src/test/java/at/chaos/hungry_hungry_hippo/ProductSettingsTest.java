/*
 * Tests two actions from the settings category at row 3. One opens the revenue overview and checks
 * this month's total. The other resets the orders and checks that the invoice list empties and
 * numbering starts again at 001.
 */
package at.chaos.hungry_hungry_hippo;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;

import java.time.YearMonth;

public class ProductSettingsTest extends AppTest {
    @Test
    public void revenueOverviewShowsThisMonthsTotal() {
        start();
        add("Kaffee", "Puntigamer");
        // Paid with 10; only the recorded total matters here.
        checkout(false, 1, 0);
        settings(3).findPreference("pref_revenue_overview").performClick();
        idle();

        ListView months = dialog().findViewById(R.id.dialog_listview);
        // All sales fall in the current month, so the overview has exactly one row.
        assertEquals(1, months.getAdapter().getCount());
        android.view.View row = months.getAdapter().getView(0, null, months);
        assertEquals(YearMonth.now().toString(), text(row, R.id.item_month));
        // Kaffee and Puntigamer together come to 6,00 €, shown with a comma and the euro sign.
        assertEquals("6,00 €", text(row, R.id.item_total));
    }

    @Test
    public void resetOrdersEmptiesTheListAndRestartsAtOne() {
        start();
        add("Kaffee");
        checkout(false, 5);
        settings(3).findPreference("pref_reset_orders").performClick();
        tab(R.id.navigation_invoices);
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.invoices)).getAdapter().getItemCount());

        tab(R.id.navigation_create_invoice);
        add("Kaffee");
        checkout(false, 5);
        tab(R.id.navigation_invoices);
        // After the reset, the first new invoice is numbered 001 again.
        assertEquals("001", text(row(R.id.invoices, 0), R.id.invoice_number));
    }
}
