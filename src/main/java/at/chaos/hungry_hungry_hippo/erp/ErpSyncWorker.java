/*
 * Runs a scheduled, non-forced ERP sync; since run returns true when sync is switched off, that
 * case still reports success.
 */
package at.chaos.hungry_hungry_hippo.erp;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ErpSyncWorker extends Worker {

    public ErpSyncWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        return ErpSync.run(getApplicationContext(), false) ? ListenableWorker.Result.success() : ListenableWorker.Result.failure();
    }
}
