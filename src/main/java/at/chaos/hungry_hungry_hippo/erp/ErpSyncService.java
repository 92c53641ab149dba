package at.chaos.hungry_hungry_hippo.erp;

import android.content.Context;

import at.chaos.hungry_hungry_hippo.utility.scheduled_services.TimedExecutionService;

/**
 * The scheduled ERP send, as the time picker names it.
 */
public class ErpSyncService implements TimedExecutionService {
    private final Context context;

    public ErpSyncService(Context context) {
        this.context = context;
    }

    @Override
    public boolean execute() {
        return ErpSync.run(context, false);
    }
}
