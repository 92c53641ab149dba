package at.chaos.hungry_hungry_hippo.erp;

import android.content.Context;

import at.chaos.hungry_hungry_hippo.utility.scheduled_services.BaseScheduler;
import at.chaos.hungry_hungry_hippo.utility.scheduled_services.TimedExecutionService;

/**
 * The ERP's daily time picker: TimePickerPreference has already stored the time under
 * ErpSettings.HOUR and MINUTE, so rescheduling is ErpSchedule's.
 */
public class ErpScheduler extends BaseScheduler {
    public ErpScheduler(Context context) {
        super(context);
    }

    @Override
    protected Class<? extends TimedExecutionService> getServiceClass() {
        return ErpSyncService.class;
    }

    @Override
    public void scheduleTask(int hour, int minute, String taskName) {
        ErpSchedule.update(context, true);
    }
}
