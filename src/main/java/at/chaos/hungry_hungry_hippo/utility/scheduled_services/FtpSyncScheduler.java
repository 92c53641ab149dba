package at.chaos.hungry_hungry_hippo.utility.scheduled_services;

import android.content.Context;

/**
 * Schedules the daily FtpSyncService; TimePickerPreference builds it by name.
 */
public class FtpSyncScheduler extends BaseScheduler {
    public FtpSyncScheduler(Context context) {
        super(context);
    }

    @Override
    protected Class<? extends TimedExecutionService> getServiceClass() {
        return FtpSyncService.class;
    }
}
