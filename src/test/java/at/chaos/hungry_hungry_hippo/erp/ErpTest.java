/*
 * Tests the ERP sync against a local HTTP server that stands in for the bridge, started before
 * each test on a free port and stopped after it. The handler checks the bearer key, records each
 * posted invoice by id in received, and answers each invoice with created, duplicate, or an error
 * for ids listed in refused. sale() stores an invoice and redates it to a chosen month. sync()
 * runs ErpSync directly with NOW as the current month, so the tests can check the Summary counts
 * and the month kept in ErpSettings. Other tests drive the same flow through the ERP settings
 * screen and WorkManager.
 */
package at.chaos.hungry_hungry_hippo.erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceFragmentCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import at.chaos.hungry_hungry_hippo.AppTest;
import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.models.ProductInfo;

public class ErpTest extends AppTest {
    /**
     * Read once, so every sale and sync in a run uses the same month even if the clock crosses a
     * month boundary.
     */
    static final YearMonth NOW = YearMonth.now();
    /** What the bridge in this test took, by id; ids in refused are answered with an error. */
    final Map<String, JSONObject> received = new HashMap<>();
    final List<String> refused = new ArrayList<>();
    /**
     * Created afresh for each test; some tests stop it early so that it acts as an unreachable
     * bridge.
     */
    HttpServer bridge;
    Context context;

    @Before
    public void startBridge() throws IOException {
        context = RuntimeEnvironment.getApplication();
        bridge = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bridge.createContext("/", exchange -> {
            int status = 200;
            String body = "{}";
            try {
                // Any key other than secret gets 401 on every path.
                if (!"Bearer secret".equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    status = 401;
                } else if (exchange.getRequestURI().getPath().equals("/invoices")) {
                    JSONArray invoices = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("invoices");
                    JSONArray results = new JSONArray();
                    for (int i = 0; i < invoices.length(); i++) {
                        String id = invoices.getJSONObject(i).getString("id");
                        // Results keep the order of the request, and a refused id gets an error
                        // and is not recorded. Otherwise put() returns the earlier entry for that
                        // id, so the first send counts as created and any later one as duplicate.
                        results.put(refused.contains(id) ? new JSONObject().put("status", "error").put("error", "refused")
                                : new JSONObject().put("status", received.put(id, invoices.getJSONObject(i)) == null ? "created" : "duplicate"));
                    }
                    body = new JSONObject().put("results", results).toString();
                }
            } catch (Exception e) {
                status = 500;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        bridge.start();
    }

    @After
    public void stopBridge() {
        bridge.stop(0);
    }

    String url() {
        return "http://127.0.0.1:" + bridge.getAddress().getPort();
    }

    /** Stores an invoice of the given products, dated in month. */
    void sale(YearMonth month, String... products) {
        DatabaseService database = DatabaseService.getInstance(context);
        List<ProductInfo> lines = new ArrayList<>();
        double total = 0;
        for (String product : products) {
            // Each named product becomes a one-unit line, and its total is added to the invoice
            // total.
            ProductInfo line = new ProductInfo(database.getProductByName(product));
            lines.add(line);
            total += line.getTotal();
        }
        // The invoice is stored with the current date, and its number is kept so the row can be
        // found again.
        String number = database.createInvoice(lines, total, 0, 20, total).getNumber();
        // Rewrites CreateAt, in the dd.MM.yyyy HH:mm:ss text form, to the 15th of the month at
        // noon, so the invoice falls in that month.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("hhh.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("UPDATE Invoices SET CreateAt = ? WHERE Number = ?",
                    new Object[]{String.format("15.%02d.%d 12:00:00", month.getMonthValue(), month.getYear()), number});
        }
    }

    ErpSync.Summary sync(String key) {
        ErpSettings settings = new ErpSettings(context);
        // Passing NOW fixes the current month, so the month counts in the tests do not depend on
        // when they run.
        return ErpSync.sync(context, settings, new ErpClient(url(), key), NOW);
    }

    @Test
    public void checkTheConnectionAndSendNowFromTheSettings() throws Exception {
        // Two sales in two past months give two monthly invoices to send.
        sale(NOW.minusMonths(2), "Kaffee");
        sale(NOW.minusMonths(1), "Puntigamer");
        start();
        // Category 7 is the ERP screen.
        PreferenceFragmentCompat screen = settings(7);
        change(screen.findPreference(ErpSettings.URL), url());
        change(screen.findPreference(ErpSettings.API_KEY), "wrong");
        screen.findPreference(ErpSettings.CONNECTION_STATUS).performClick();
        // The last argument is the summary shown before the click, and the new summary must
        // replace it.
        assertEquals(activity.getString(R.string.erp_key_rejected), awaitSummary(screen, ErpSettings.CONNECTION_STATUS, ""));
        change(screen.findPreference(ErpSettings.API_KEY), "secret");
        // Once the key is set, it is not shown; its summary is a fixed hidden text.
        assertEquals(activity.getString(R.string.erp_api_key_hidden), screen.findPreference(ErpSettings.API_KEY).getSummary());
        screen.findPreference(ErpSettings.CONNECTION_STATUS).performClick();
        assertEquals(activity.getString(R.string.erp_connection_successful),
                awaitSummary(screen, ErpSettings.CONNECTION_STATUS, activity.getString(R.string.erp_key_rejected)));

        String before = String.valueOf(screen.findPreference(ErpSettings.LAST_SYNC_STATUS).getSummary());
        screen.findPreference("pref_erp_send_now").performClick();
        String status = awaitSummary(screen, ErpSettings.LAST_SYNC_STATUS, before);
        // Both months are reported as created, and they are named in order with the oldest first.
        assertTrue(status, status.contains("2 created, 0 already there, 0 rejected"));
        assertTrue(status, status.contains(NOW.minusMonths(2) + ", " + NOW.minusMonths(1)));
        // The bridge holds one record per month.
        assertEquals(2, received.size());

        // With the bridge down, the same check reports it as unreachable.
        bridge.stop(0);
        screen.findPreference(ErpSettings.CONNECTION_STATUS).performClick();
        assertEquals(activity.getString(R.string.erp_unreachable),
                awaitSummary(screen, ErpSettings.CONNECTION_STATUS, activity.getString(R.string.erp_connection_successful)));
    }

    @Test
    public void theSwitchQueuesAndCancelsTheDailySync() throws Exception {
        start();
        PreferenceFragmentCompat screen = settings(7);
        // Switching on queues the unique daily work, and switching off cancels that same work,
        // which stays listed as CANCELLED.
        screen.findPreference(ErpSettings.ENABLED).performClick();
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(context).getWorkInfosForUniqueWork(ErpSchedule.WORK_NAME).get().get(0).getState());
        screen.findPreference(ErpSettings.ENABLED).performClick();
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(context).getWorkInfosForUniqueWork(ErpSchedule.WORK_NAME).get().get(0).getState());
    }

    @Test
    public void badAddressesAndMonthsAreRefused() {
        start();
        PreferenceFragmentCompat screen = settings(7);
        change(screen.findPreference(ErpSettings.URL), "ftp://erp");
        assertEquals(activity.getString(R.string.erp_invalid_value), ShadowToast.getTextOfLatestToast());
        change(screen.findPreference(ErpSettings.START_MONTH), "13/2026");
        // Neither the bad URL nor month 13 is saved, so the two values joined together are still
        // empty.
        assertEquals("", new ErpSettings(context).getUrl() + new ErpSettings(context).getStartMonth());
        change(screen.findPreference(ErpSettings.START_MONTH), "03/2026");
        assertEquals("03/2026", new ErpSettings(context).getStartMonth());
    }

    @Test
    public void sentMonthsAreNotSentAgainAndDuplicatesAreCounted() {
        sale(NOW.minusMonths(3), "Kaffee");
        sale(NOW.minusMonths(1), "Kaffee");
        sale(NOW, "Kaffee");
        ErpSync.Summary first = sync("secret");
        // Months three and one back are created and the month between them counts as empty. The
        // current month is not among those created, and the kept month moves up to NOW.
        assertEquals(2, first.created);
        assertEquals(1, first.empty);
        assertEquals(NOW, new ErpSettings(context).getSyncedMonth());
        // A second run starts from the kept month and finds nothing new.
        assertEquals(0, sync("secret").created);

        // Clearing the kept month resends everything. The bridge already holds both ids, so they
        // come back as duplicates, which still count as a success.
        new ErpSettings(context).setSyncedMonth(null);
        ErpSync.Summary again = sync("secret");
        assertEquals(2, again.duplicates);
        assertTrue(again.isSuccessful());
    }

    @Test
    public void aRejectedMonthIsKeptAsTheRestartPoint() {
        sale(NOW.minusMonths(2), "Kaffee");
        sale(NOW.minusMonths(1), "Kaffee");
        // The month two back is refused by its id.
        refused.add(ErpMonthlyInvoice.idOf(NOW.minusMonths(2)));
        ErpSync.Summary summary = sync("secret");
        assertEquals(1, summary.created);
        assertEquals(1, summary.failed);
        // The first error is made of the failing month and the bridge's message.
        assertEquals(NOW.minusMonths(2) + ": refused", summary.firstError);
        // The kept month stays at the refused month, even though the later month was created, so
        // the next run starts there.
        assertEquals(NOW.minusMonths(2), new ErpSettings(context).getSyncedMonth());
    }

    @Test
    public void anUnansweredBatchIsSentAgainNextTime() {
        sale(NOW.minusMonths(1), "Kaffee");
        // A wrong key fails the whole batch, so no month is marked as sent.
        ErpSync.Summary rejected = sync("wrong");
        assertEquals(context.getString(R.string.erp_key_rejected), rejected.firstError);
        assertEquals(NOW.minusMonths(1), new ErpSettings(context).getSyncedMonth());
        // With the bridge gone, the batch gets no answer and the kept month again stays where it
        // was.
        bridge.stop(0);
        assertEquals(context.getString(R.string.erp_unreachable), sync("secret").firstError);
        assertEquals(NOW.minusMonths(1), new ErpSettings(context).getSyncedMonth());
    }

    @Test
    public void theStartMonthLeavesOlderMonthsOut() {
        sale(NOW.minusMonths(3), "Kaffee");
        sale(NOW.minusMonths(1), "Kaffee");
        // Months before the start month are left out, so only the sale from one month back is
        // sent.
        new ErpSettings(context).setState(ErpSettings.START_MONTH, NOW.minusMonths(2).toString());
        assertEquals(1, sync("secret").created);
        assertNull(received.get(ErpMonthlyInvoice.idOf(NOW.minusMonths(3))));
    }

    @Test
    public void aMonthsLinesSumProductsAndEndWithTheDiscount() throws Exception {
        DatabaseService database = DatabaseService.getInstance(context);
        List<ProductInfo> lines = new ArrayList<>();
        // Two coffees at 2,50 € plus a 10% discount make 4,50 €, and a second invoice holds one
        // more coffee.
        lines.add(new ProductInfo(database.getProductByName("Kaffee"), 2));
        lines.add(new ProductInfo(database.getProductByName("Rabatt (10%)")));
        lines.forEach(ProductInfo::getTotal);
        database.createInvoice(lines, 4.5, 0, 20, 5);
        ProductInfo coffee = new ProductInfo(database.getProductByName("Kaffee"));
        coffee.getTotal();
        database.createInvoice(List.of(coffee), 2.5, 0, 20, 5);

        // Both invoices keep today's date, so both fall in NOW.
        JSONObject invoice = ErpMonthlyInvoice.from(context, NOW, database.getAllInvoices());
        JSONArray result = invoice.getJSONArray("lines");
        assertEquals(2, result.length());
        assertEquals("Kaffee", result.getJSONObject(0).getString("name"));
        // The coffee lines from both invoices merge into one: 2 + 1 = 3, and 3 × 2,50 = 7,50 €.
        assertEquals(3, result.getJSONObject(0).getInt("quantity"));
        assertEquals(7.5, result.getJSONObject(0).getDouble("total"), 0.001);
        assertEquals("Discount", result.getJSONObject(1).getString("product_type"));
        // The discount comes last as a negative line of −0,50 €, so the month total is 7,50 − 0,50
        // = 7,00 €.
        assertEquals(-0.5, result.getJSONObject(1).getDouble("total"), 0.001);
        assertEquals(7.0, invoice.getDouble("total"), 0.001);
    }
}
