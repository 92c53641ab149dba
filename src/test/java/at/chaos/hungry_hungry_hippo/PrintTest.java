package at.chaos.hungry_hungry_hippo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.models.Product;
import at.chaos.hungry_hungry_hippo.models.ProductType;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

public class PrintTest extends AppTest {
    final List<byte[]> printed = new CopyOnWriteArrayList<>();
    ServerSocket printer;

    @Before
    public void startPrinter() throws IOException {
        printer = new ServerSocket(0);
        new Thread(() -> {
            while (!printer.isClosed()) {
                try (Socket socket = printer.accept(); InputStream in = socket.getInputStream()) {
                    printed.add(in.readAllBytes());
                } catch (IOException ignored) {
                }
            }
        }).start();
        DatabaseService database = DatabaseService.getInstance(RuntimeEnvironment.getApplication());
        // The menu "Feinschmecker Kombi" is made of "Lamm, Semmel, Salat".
        database.createProduct(new Product("Lamm", "", 6.0, ProductType.Lamb, null, 0), 1);
        database.createProduct(new Product("Salat", "", 2.0, ProductType.Salad, null, 0), 1);
        SharedPreferencesManager.put(RuntimeEnvironment.getApplication(), "pref_printer_port", String.valueOf(printer.getLocalPort()));
    }

    @After
    public void stopPrinter() throws IOException {
        printer.close();
    }

    String text(int index) {
        return new String(printed.get(index), Charset.forName("ISO-8859-15"));
    }

    void waitForPrints(int count) throws InterruptedException {
        for (int i = 0; i < 100 && printed.size() < count; i++) Thread.sleep(50);
        assertEquals(count, printed.size());
        Thread.sleep(100);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void aSaleIsPrintedAsReceiptAndCustomerNotice() throws Exception {
        start();
        add("Feinschmecker Kombi", "Puntigamer", "Rabatt (10%)");
        checkout(true, 2, 0);
        waitForPrints(2);

        String receipt = text(0);
        assertArrayEquals(new byte[]{0x1B, 0x40}, Arrays.copyOf(printed.get(0), 2));
        assertTrue(receipt, receipt.contains("Speisen\n\u001bE\u0000Lamm                                   x       1\n"
                + "Semmel                                 x       1\nSalat                                  x       1\n"));
        assertTrue(receipt, receipt.contains("Getränke\n\u001bE\u0000Puntigamer                             x       1\n"));
        assertTrue(receipt, receipt.contains("Total                                     16,00\n"));
        assertTrue(receipt, receipt.contains("Rabatt                                  10,00 %\n"));
        assertTrue(receipt, receipt.contains("MwSt, 20%                                  2,88\n"));
        assertTrue(receipt, receipt.contains("Summe              14,40\n"));
        assertTrue(receipt, receipt.contains("UID: UID1234423432413\n"));
        assertTrue(receipt, receipt.contains("1P0www.example-farm.example"));
        assertTrue(receipt, receipt.endsWith("\n\n\u001dVB\u0003"));
        assertTrue(text(1), text(1).contains("\u001d!\u0011001\n"));
        assertEquals(null, dialog().isShowing() ? message(dialog()) : null);
    }

    @Test
    public void voucherModePrintsOneVoucherPerUnitFromTheInvoiceList() throws Exception {
        start();
        add("Feinschmecker Kombi", "Puntigamer", "Puntigamer");
        checkout(false, 2, 0);
        SharedPreferencesManager.put(activity, "pref_print_vouchers", true);
        tab(R.id.navigation_invoices);
        touch(row(R.id.invoices, 0).findViewById(R.id.invoice_quick_print));
        assertEquals(activity.getString(R.string.are_you_sure_you_want_to_print_this_document), message(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForPrints(1);

        String vouchers = text(0);
        assertEquals(5, vouchers.split("\u001dVB\u0003").length);
        assertTrue(vouchers, vouchers.contains("Gutschein\n\u001d!\u0011Puntigamer\n"));
    }

    @Test
    public void thePrinterSettingsCheckTheConnection() throws Exception {
        start();
        androidx.preference.PreferenceFragmentCompat screen = settings(2);
        assertEquals("127.0.0.1", screen.findPreference("pref_printer_ip").getSummary());
        assertEquals(String.valueOf(printer.getLocalPort()), screen.findPreference("pref_printer_port").getSummary());
        screen.findPreference("pref_printer_check_connection").performClick();
        android.app.Dialog before = dialog();
        for (int i = 0; i < 100 && dialog() == before; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(activity.getString(R.string.connection_to_printer_established), message(dialog()));
        assertEquals(activity.getString(R.string.status_available), screen.findPreference("pref_printer_check_connection").getSummary());

        screen.findPreference("pref_printer_check_connection").performClick();
        // Another category is opened before the answer arrives.
        row(R.id.categories, 3).performClick();
        screen().getChildFragmentManager().executePendingTransactions();
        before = dialog();
        for (int i = 0; i < 100 && dialog() == before; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(activity.getString(R.string.connection_to_printer_established), message(dialog()));
    }

    @Test
    public void anUnreachablePrinterIsReportedOnceAfterTheDetailsAreLeft() throws Exception {
        start();
        add("Kaffee");
        checkout(false, 5);
        printer.close();
        tab(R.id.navigation_invoices);
        tapRow(R.id.invoices, 0);
        screen().getView().findViewById(R.id.print).performClick();
        idle();
        int shown = ShadowDialog.getShownDialogs().size();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        while (ShadowDialog.getShownDialogs().size() == shown) shadowOf(Looper.getMainLooper()).runOneTask();
        // The details are left before the failure arrives.
        activity.findViewById(R.id.navigation_products).performClick();
        activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().executePendingTransactions();
        Thread.sleep(500);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(List.of(activity.getString(R.string.printing_in_progress), "Unable to print invoice"),
                dialogs.subList(shown, dialogs.size()).stream().map(AppTest::message).collect(Collectors.toList()));
    }
}
