package at.chaos.hungry_hungry_hippo.utility.scheduled_services;

/**
 * A task that runs at a picked time. Implementations have a (Context) constructor: they are built
 * by class name, by TimePickerPreference and by TimedExecutionWorker.
 */
public interface TimedExecutionService {
    /**
     * @return whether the task went off without a problem
     */
    boolean execute();
}
