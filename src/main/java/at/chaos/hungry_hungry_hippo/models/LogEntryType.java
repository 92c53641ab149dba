/*
 * Kinds of log entry; LogEntry stores the ordinal, so constant order matters.
 */
package at.chaos.hungry_hungry_hippo.models;

public enum LogEntryType {
    Info,
    Debug,
    Warning,
    Exception
}
