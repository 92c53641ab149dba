package at.chaos.hungry_hungry_hippo.utility.scheduled_services;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import at.chaos.hungry_hungry_hippo.erp.ErpSchedule;

/**
 * Runs a service daily at a picked time through WorkManager. TimePickerPreference builds a
 * subclass by name with its (Context) constructor; the subclass names the service.
 */
public abstract class BaseScheduler {
    protected final Context context;

    protected BaseScheduler(Context context) {
        this.context = context;
    }

    protected abstract Class<? extends TimedExecutionService> getServiceClass();

    /**
     * Replaces an earlier schedule of the same task: the first run comes at the next hour:minute,
     * then one a day.
     */
    public void scheduleTask(int hour, int minute, String taskName) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(TimedExecutionWorker.class, 1, TimeUnit.DAYS)
                .setInitialDelay(ErpSchedule.delayUntil(System.currentTimeMillis(), hour, minute), TimeUnit.MILLISECONDS)
                .setInputData(new Data.Builder().putString(TimedExecutionWorker.SERVICE, getServiceClass().getName()).build())
                .addTag(taskName)
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(taskName,
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request);
    }
}
