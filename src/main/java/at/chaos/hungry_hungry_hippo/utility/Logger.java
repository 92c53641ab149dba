/*
 * Each method writes to the Android log at one level (error, warning or info) under the tag. It
 * then stores a LogEntry through the DatabaseService singleton, using ApplicationContext's
 * context. The Android log line is written first.
 */
package at.chaos.hungry_hungry_hippo.utility;

import android.util.Log;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.models.LogEntry;
import at.chaos.hungry_hungry_hippo.models.LogEntryType;

/**
 * Writes to the Android log and keeps a LogEntry row of each message in the database.
 */
public class Logger {
    public static void logException(Exception exception, String method, String tag) {
        // The method name is the log message, and Log.e appends the exception's stack trace.
        Log.e(tag, method, exception);
        DatabaseService.getInstance(ApplicationContext.getContext()).createLogEntry(new LogEntry(exception, method, tag));
    }

    public static void logWarning(String message, String tag) {
        Log.w(tag, message);
        DatabaseService.getInstance(ApplicationContext.getContext()).createLogEntry(new LogEntry(message, tag, LogEntryType.Warning));
    }

    public static void logInfo(String message, String tag) {
        Log.i(tag, message);
        DatabaseService.getInstance(ApplicationContext.getContext()).createLogEntry(new LogEntry(message, tag, LogEntryType.Info));
    }
}
