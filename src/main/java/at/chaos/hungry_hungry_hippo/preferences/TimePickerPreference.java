/*
 * Stores a daily hour and minute under preference keys built from a configured prefix and hands
 * the chosen time to a scheduler. The constructor reads the prefix and two class names from XML
 * attributes. Each click creates both classes by reflection through a Context constructor and
 * shows a picker preset from the stored time. When the user confirms, it saves the time, schedules
 * the task under the service class's simple name and updates the summary.
 */
package at.chaos.hungry_hungry_hippo.preferences;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;
import at.chaos.hungry_hungry_hippo.utility.scheduled_services.BaseScheduler;

/**
 * A preference that allows the user to pick a time. A time is represented as hour and minutes.
 */
public class TimePickerPreference extends Preference {

    /**
     * Created anew on every click; the service object is used only for its class's simple name.
     */
    private Object timedExecutionServiceInstance = null;
    private Object timedExecutionScheduleInstance = null;
    private String timedExecutionServiceClassName;
    private String timedExecutionSchedulerClassName;
    private String preferencePrefix;

    public TimePickerPreference(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        // Without attributes the names stay null, so a later click fails the reflective lookup and
        // returns without a dialog.
        if (attributeSet != null) {
            this.timedExecutionServiceClassName = attributeSet.getAttributeValue("http://schemas.android.com/apk/res-auto", "timedExecutionServiceClassName");
            this.timedExecutionSchedulerClassName = attributeSet.getAttributeValue("http://schemas.android.com/apk/res-auto", "timedExecutionScheduledClassName");
            this.preferencePrefix = attributeSet.getAttributeValue("http://schemas.android.com/apk/res-auto", "preferencePrefix");
        }


    }


    /**
     * Called when this preference is clicked. Shows the time picker dialog.
     */
    @Override
    protected void onClick() {
        super.onClick();

        // A prefix of "backup" yields the keys "pref_backup_scheduled_hour" and
        // "pref_backup_scheduled_minute".
        String timeHourKey = "pref_" + this.preferencePrefix + "_scheduled_hour";
        String timeMinuteKey = "pref_" + this.preferencePrefix + "_scheduled_minute";

        // Both default to 12, so an unset time opens the picker at 12:12.
        final int hour = SharedPreferencesManager.get(getContext(), timeHourKey, 12);
        final int minutes = SharedPreferencesManager.get(getContext(), timeMinuteKey, 12);
        try {
            this.timedExecutionServiceInstance = Class.forName(this.timedExecutionServiceClassName).getDeclaredConstructor(Context.class).newInstance(getContext());
            this.timedExecutionScheduleInstance = Class.forName(this.timedExecutionSchedulerClassName).getDeclaredConstructor(Context.class).newInstance(getContext());
        } catch (Exception ignored) {
            return;
        }

        // The final true selects the 24-hour picker; the listener runs only when the user confirms
        // a time.
        TimePickerDialog dialog =
                new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                    // save the times to the preferences using the keys
                    SharedPreferencesManager.put(getContext(), timeHourKey, hourOfDay);
                    SharedPreferencesManager.put(getContext(), timeMinuteKey, minute);

                    ((BaseScheduler) this.timedExecutionScheduleInstance).scheduleTask(hourOfDay, minute, this.timedExecutionServiceInstance.getClass().getSimpleName());

                    // update summary with current times
                    super.setSummary(String.format(getContext().getString(R.string.next_planned_execution_02d_02d), hourOfDay, minute));
                }, hour, minutes, true);
        dialog.show();
    }
}
