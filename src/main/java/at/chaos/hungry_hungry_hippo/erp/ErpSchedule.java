package at.chaos.hungry_hungry_hippo.erp;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Schedules the daily ERP sync at the configured time. */
public final class ErpSchedule {
    public static final String WORK_NAME = "erp_sync";

    private ErpSchedule() {}

    /**
     * Applies the settings to the work queue: starts the daily sync at (hour, minute) or cancels it,
     * depending on whether the ERP send is enabled.
     *
     * @param replace true reschedules with the given settings, false keeps an already queued sync
     */
    public static void update(final Context context, final boolean replace) {
        final ErpSettings settings = new ErpSettings(context);
        final WorkManager workManager = WorkManager.getInstance(context);
        // When sending is disabled, the queued sync is removed and nothing is scheduled.
        if (!settings.isEnabled()) {
            workManager.cancelUniqueWork(WORK_NAME);
            return;
        }

        // Only the first run is pinned to the configured time by the initial delay. Later runs
        // follow the one-day period.
        final PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                ErpSyncWorker.class, 1, TimeUnit.DAYS)
                .setInitialDelay(delayUntil(System.currentTimeMillis(), settings.getHour(), settings.getMinute()),
                        TimeUnit.MILLISECONDS)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .addTag(WORK_NAME)
                .build();

        // KEEP leaves an already queued sync and its timing unchanged. CANCEL_AND_REENQUEUE
        // replaces it with the new time.
        workManager.enqueueUniquePeriodicWork(WORK_NAME,
                replace ? ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE : ExistingPeriodicWorkPolicy.KEEP,
                request);
    }

    /** Time in milliseconds from now until the next (hour, minute) tick. */
    public static long delayUntil(final long now, final int hour, final int minute) {
        final Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time equal to now also moves to the next day, so the delay is always positive.
        // Example: now 14:30 with target 14:00 gives next day 14:00, a delay of 84,600,000 ms. The
        // calendar uses the default time zone.
        if (next.getTimeInMillis() <= now) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        return next.getTimeInMillis() - now;
    }
}
