package at.chaos.hungry_hungry_hippo.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts dates to and from the stored text form dd.MM.yyyy HH:mm:ss, which
 * DatabaseService.getRevenueOverview cuts at fixed positions.
 */
public class DateTimeParser {
    public static final String PATTERN = "dd.MM.yyyy HH:mm:ss";

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.ROOT).format(date);
    }

    /**
     * Returns null for text that is not in the stored form.
     */
    public static Date convertToDateTime(String text) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.ROOT).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
