/*
 * Wraps the ERP sync preference keys and turns stored values, which arrive as plain objects, into
 * typed results: booleans, trimmed strings, ints with defaults, and months. ErpSync reads the
 * synced month as its resume point and writes it back after each run, falling back to the start
 * month when it is empty or unparseable. getState and setState give raw string access for status
 * keys such as LAST_SYNC_STATUS.
 */
package at.chaos.hungry_hungry_hippo.erp;

import android.content.Context;

import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;

/**
 * Reads the ERP sync configuration out of the app`s shared preferences.
 */
public final class ErpSettings {

    public static final String ENABLED = "pref_enable_erp_sync";
    public static final String URL = "pref_erp_url";
    public static final String API_KEY = "pref_erp_api_key";
    public static final String START_MONTH = "pref_erp_start_month";
    public static final String HOUR = "pref_erp_sync_scheduled_hour";
    public static final String MINUTE = "pref_erp_sync_scheduled_minute";

    public static final String LAST_SYNC_STATUS = "pref_erp_last_sync";

    public static final String CONNECTION_STATUS = "pref_erp_check_connection";

    /** The month the next sync starts from. */
    public static final String SYNCED_MONTH = "erp_synced_month";

    public static final int DEFAULT_HOUR = 6;

    public static final int DEFAULT_MINUTE = 0;

    private final Context context;

    public ErpSettings(Context context) {
        // Holding the application context keeps a settings object from pinning a shorter-lived
        // context; the fallback covers a null application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isEnabled() {
        // asBoolean accepts a stored Boolean or text; Boolean.parseBoolean reads "TRUE" as true
        // and any other text as false.
        return asBoolean(SharedPreferencesManager.get(context, ENABLED, false));
    }

    /** The address without a trailing slash. */
    public String getUrl() {
        String url = text(URL);
        // Every trailing slash is removed, so a value ending in "//" loses both.
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public String getApiKey() {
        return text(API_KEY);
    }

    public String getStartMonth() {
        return text(START_MONTH);
    }

    public int getHour() {
        return asInt(SharedPreferencesManager.get(context, HOUR, DEFAULT_HOUR), DEFAULT_HOUR);
    }

    public int getMinute() {
        return asInt(SharedPreferencesManager.get(context, MINUTE, DEFAULT_MINUTE), DEFAULT_MINUTE);
    }

    /** The month the next sync starts from, or {@code null} when none is stored. */
    public YearMonth getSyncedMonth() {
        return parseMonth(text(SYNCED_MONTH));
    }

    public void setSyncedMonth(YearMonth month) {
        // Clearing stores an empty string, which text returns as "" and parseMonth maps to null,
        // so getSyncedMonth then reports nothing stored; a set month is written in the
        // year-dash-month form that parseMonth tries first.
        SharedPreferencesManager.put(context, SYNCED_MONTH, month == null ? "" : month.toString());
    }

    public String getState(String key, String defaultValue) {
        Object value = SharedPreferencesManager.get(context, key, defaultValue);
        // String.valueOf lets a non-string stored value, such as a Boolean, come back as its text.
        return value == null ? defaultValue : String.valueOf(value);
    }

    public void setState(String key, String value) {
        SharedPreferencesManager.put(context, key, value);
    }

    private String text(String key) {
        Object value = SharedPreferencesManager.get(context, key, "");
        // Trimming here means whitespace typed around a value never reaches a caller.
        return value == null ? "" : String.valueOf(value).trim();
    }

    private static boolean asBoolean(Object value) {
        return value instanceof Boolean ? (boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    private static int asInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            // intValue truncates, so a stored 6.9 gives 6.
            return ((Number) value).intValue();
        }
        try {
            // Unparseable text, including "null" from a null value, falls back to the caller's
            // default.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Whether the address looks like an http(s) URL - empty counts as valid. */
    public static boolean isValidUrl(String url) {
        String value = url == null ? "" : url.trim();
        return value.isEmpty() || value.matches("(?i)https?://[^\\s/]+(/\\S*)?");
    }

    /** Parses a month in the formats that may have been entered - null for bad input. */
    public static YearMonth parseMonth(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        // Patterns are tried in order and the first that parses wins; with STRICT resolving, a
        // month of 13 fails all three, and "MM" needs two digits, so an unpadded month fails too.
        for (String pattern : new String[]{"uuuu-MM", "MM.uuuu", "MM/uuuu"}) {
            try {
                return YearMonth.parse(value, DateTimeFormatter
                    .ofPattern(pattern)
                    .withResolverStyle(ResolverStyle.STRICT));
            } catch (DateTimeParseException ignored) {
            }
        }
        return null;
    }

}
