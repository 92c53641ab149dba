/*
 * Runs one scheduled task for WorkManager: it reads a class name under the SERVICE key of its
 * input data, builds that class through its (Context) constructor with the application context,
 * and turns execute's boolean into success or failure. A missing class or constructor is logged
 * and reported as failure, with no retry.
 */
package at.chaos.hungry_hungry_hippo.utility.scheduled_services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import at.chaos.hungry_hungry_hippo.utility.Logger;

/**
 * Runs the TimedExecutionService whose class name BaseScheduler put into the input data.
 */
public class TimedExecutionWorker extends Worker {
    public static final String TAG = TimedExecutionWorker.class.getSimpleName();
    public static final String SERVICE = "service";

    public TimedExecutionWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            TimedExecutionService service = (TimedExecutionService) Class.forName(getInputData().getString(SERVICE))
                    .getDeclaredConstructor(Context.class).newInstance(getApplicationContext());
            return service.execute() ? Result.success() : Result.failure();
        } catch (ReflectiveOperationException e) {
            Logger.logException(e, "doWork", TAG);
            return Result.failure();
        }
    }
}
