package at.chaos.hungry_hungry_hippo.utility.scheduled_services;

import android.content.Context;

/**
 * Schedules the daily BackupService; TimePickerPreference builds it by name.
 */
public class BackupScheduler extends BaseScheduler {
    public BackupScheduler(Context context) {
        super(context);
    }

    @Override
    protected Class<? extends TimedExecutionService> getServiceClass() {
        return BackupService.class;
    }
}
