package at.chaos.hungry_hungry_hippo.erp;

import android.content.Context;
import android.content.Intent;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.models.Invoice;
import at.chaos.hungry_hungry_hippo.utility.DateTimeParser;
import at.chaos.hungry_hungry_hippo.utility.Logger;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Sends the completed months of sales to the configured ERP, either from a
 * worker or in the background on request. The current month is never sent.
 */
public final class ErpSync {

    /** The broadcast that is sent when a sync has been finished. */
    public static final String ACTION_ERP_SYNC_CHANGED = "at.chaos.hungry_hungry_hippo.ERP_SYNC_CHANGED";

    public static final String TAG = "ErpSync";

    /**
     * A single thread, so background requests run one after another and never overlap each other.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ErpSync() {
    }

    public static void runInBackground(Context context) {
        // The application context is taken before switching threads.
        final Context appContext = context.getApplicationContext();
        executor.execute(() -> run(appContext, true));
    }

    /**
     * Runs a sync and writes the outcome into the last-sync status.
     *
     * @param forced Runs even when the scheduled sync is switched off.
     * @return Whether everything went off without a problem.
     */
    public static boolean run(Context context, boolean forced) {
        ErpSettings settings = new ErpSettings(context);
        if (!forced && !settings.isEnabled()) {
            Logger.logInfo("No ERP sync -> switched off", TAG);
            // Switched off counts as success, so the worker does not report a failure.
            return true;
        }
        ErpClient client = ErpClient.of(settings);
        if (!client.isConfigured()) {
            Logger.logWarning("ERP sync: address or API key missing", TAG);
            storeSummary(context, context.getString(R.string.erp_not_configured), false);
            return false;
        }

        // YearMonth.now() uses the default zone, the same zone invoicesByMonth groups by.
        Summary summary = sync(context, settings, client, YearMonth.now());
        storeSummary(context, describe(context, summary), summary.isSuccessful());
        return summary.isSuccessful();
    }

    static Summary sync(Context context, ErpSettings settings, ErpClient client, YearMonth currentMonth) {
        final Map<YearMonth, List<Invoice>> invoices = invoicesByMonth(context);
        final YearMonth first = startMonth(settings, invoices, currentMonth);

        Summary summary = new Summary();
        List<JSONObject> payloads = new ArrayList<>();
        List<YearMonth> sentMonths = new ArrayList<>();
        YearMonth firstProblem = null;

        // The current month is excluded. When first is the current month or later, nothing is
        // built or sent.
        for (YearMonth month = first; month.isBefore(currentMonth); month = month.plusMonths(1)) {
            JSONObject payload;
            try {
                List<Invoice> inMonth = invoices.get(month);
                // A month with no invoices, or whose payload comes back null, counts as empty and
                // is not sent.
                payload = inMonth == null
                    ? null
                    : ErpMonthlyInvoice.from(context, month, inMonth);
            } catch (RuntimeException e) {
                // An unreadable month counts as failed and is kept as a restart point. Later
                // months are still built.
                Logger.logException(e, "ERP sync: unable to read the sales of " + month, TAG);
                summary.failed++;
                if (summary.firstError == null) {
                    summary.firstError = month + ": " + e.getMessage();
                }
                if (firstProblem == null) {
                    firstProblem = month;
                }
                continue;
            }
            if (payload == null) {
                summary.empty++;
                continue;
            }
            payloads.add(payload);
            sentMonths.add(month);
        }

        // Months are sent in batches of at most ErpClient.BATCH_SIZE
        for (int i = 0; i < payloads.size(); i += ErpClient.BATCH_SIZE) {
            int end = Math.min(payloads.size(), i + ErpClient.BATCH_SIZE);
            // sentMonths and payloads share indices, so result j of the answer belongs to
            // batchMonths.get(j).
            List<YearMonth> batchMonths = sentMonths.subList(i, end);
            ErpClient.Response response = client.send(payloads.subList(i, end));

            if (!response.isOk() || response.results == null) {
                // Without the answer of the ERP there is no way to tell if the
                // batch was delivered - the next run sends it again.
                summary.reached = false;
                // This replaces any earlier per-month error, so the connection problem is the one
                // reported.
                summary.firstError = context.getString(response.status == 401
                    ? R.string.erp_key_rejected
                    : R.string.erp_unreachable);
                if (firstProblem == null) {
                    firstProblem = batchMonths.get(0);
                }
                // Later batches are not tried once one goes unanswered.
                break;
            }

            for (int j = 0; j < response.results.length; j++) {
                String result = response.results[j];
                YearMonth month = batchMonths.get(j);
                if ("created".equals(result)) {
                    summary.created++;
                    summary.sent.add(month.toString());
                } else if ("duplicate".equals(result)) {
                    summary.duplicates++;
                } else {
                    summary.failed++;
                    // When no errors array comes back, the message reads "<month>: null".
                    String error = response.errors == null ? null : response.errors[j];
                    if (summary.firstError == null) {
                        summary.firstError = month + ": " + error;
                    }
                    Logger.logWarning("ERP sync: " + month + " rejected: " + error, TAG);
                    if (firstProblem == null) {
                        firstProblem = month;
                    }
                }
            }
        }

        // The successfully delivered months do not have to be queried a second time
        // - the next run continues right after them. When delivering failed, so much
        // is moved back that it gets sent again.
        YearMonth mark = firstProblem != null
            ? firstProblem
            : first.isAfter(currentMonth) ? first : currentMonth;
        settings.setSyncedMonth(mark);

        Logger.logInfo(String.format(Locale.ROOT,
            "ERP sync: %d new, %d already there, %d rejected, %d without sales",
            summary.created,
            summary.duplicates,
            summary.failed,
            summary.empty), TAG);

        return summary;
    }

    /**
     * The first month that still has to be sent: the stored synced month, else
     * the configured start month, else the month of the oldest sale, at most the
     * current month.
     */
    static YearMonth startMonth(ErpSettings settings, Map<YearMonth, List<Invoice>> invoices, YearMonth currentMonth) {
        YearMonth synced = settings.getSyncedMonth();
        // Once a synced month is stored, a changed start month has no effect.
        if (synced != null) {
            return synced;
        }
        YearMonth configured = ErpSettings.parseMonth(settings.getStartMonth());
        if (configured != null) {
            return configured;
        }
        // With no sales and nothing configured, this is the current month, so nothing is sent.
        YearMonth oldest = currentMonth;
        for (YearMonth month : invoices.keySet()) {
            if (month.isBefore(oldest)) {
                oldest = month;
            }
        }
        return oldest;
    }

    /** All dated sales grouped by month - the details are resolved later. */
    static Map<YearMonth, List<Invoice>> invoicesByMonth(Context context) {
        Map<YearMonth, List<Invoice>> byMonth = new HashMap<>();
        for (Invoice invoice : DatabaseService.getInstance(context).getAllInvoices()) {
            Date createdAt = invoice.getCreatedAt();
            if (createdAt == null) {
                Logger.logWarning("ERP sync: invoice " + invoice.getNumber() + " has no date, not sent", TAG);
                continue;
            }
            // Grouped by the device's time zone, so a sale near midnight at a month's end may land
            // in either month.
            YearMonth month = YearMonth.from(Instant.ofEpochMilli(createdAt.getTime())
                .atZone(ZoneId.systemDefault()));
            List<Invoice> group = byMonth.get(month);
            if (group == null) {
                group = new ArrayList<>();
                byMonth.put(month, group);
            }
            group.add(invoice);
        }
        return byMonth;
    }

    static String describe(Context context, Summary summary) {
        String result = context.getString(R.string.erp_sync_counts,
            summary.created,
            summary.duplicates,
            summary.failed);
        if (!summary.sent.isEmpty()) {
            result += "\n" + context.getString(R.string.erp_sync_sent_months,
                String.join(", ", summary.sent));
        }
        if (summary.firstError != null) {
            result += "\n" + summary.firstError;
        }
        return result;
    }

    private static void storeSummary(Context context, String message, boolean success) {
        // The status holds the time, the outcome, then the message, one per line.
        String status = context.getString(R.string.erp_last_sync, DateTimeParser.formatDateTime(new Date()))
            + "\n" + context.getString(success ? R.string.erp_status_success : R.string.erp_status_failure)
            + "\n" + message;
        new ErpSettings(context).setState(ErpSettings.LAST_SYNC_STATUS, status);

        // setPackage keeps the broadcast inside this app.
        context.sendBroadcast(new Intent(ACTION_ERP_SYNC_CHANGED).setPackage(context.getPackageName()));
    }

    /** What happened during a sync. */
    public static final class Summary {
        /** How many months the ERP created. */
        public int created;

        /** How many the ERP already knew. */
        public int duplicates;

        /** How many were rejected. */
        public int failed;

        /** How many have nothing to deliver in them. */
        public int empty;

        /** The first answer that could not be used. */
        public String firstError;

        /** Whether the ERP could be reached at all for every batch. */
        public boolean reached = true;

        /** The months whose sales ended up in the ERP just now. */
        public final List<String> sent = new ArrayList<>();

        /**
         * Duplicates and empty months do not affect success.
         */
        public boolean isSuccessful() {
            return reached && failed == 0;
        }
    }
}
