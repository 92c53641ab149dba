package at.chaos.hungry_hungry_hippo.utility;

import java.util.Locale;

/**
 * Money and percent texts with two decimals, written the German way (12,50 €).
 */
public class Formatter {
    /**
     * The unit follows after a space; null leaves it out.
     */
    public static String formatToTwoDigitDouble(double value, String unit) {
        String text = String.format(Locale.GERMANY, "%.2f", value);
        return unit == null ? text : text + " " + unit;
    }

    /**
     * The amount as printed on the receipt, without unit.
     */
    public static String formatToInvoiceDouble(double value) {
        return String.format(Locale.GERMANY, "%.2f", value);
    }
}
