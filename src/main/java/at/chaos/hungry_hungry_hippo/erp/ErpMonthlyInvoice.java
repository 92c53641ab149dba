/*
 * Turns the invoices of one month into a single JSON payload for the ERP bridge. For each invoice,
 * it loads the positions through DatabaseService and adds every non-discount position to a line
 * keyed by name, type, code and tax rate. When an invoice contains a discount product, the gap
 * between the invoice total and its summed positions becomes one discount line. Lines left with
 * zero quantity and zero money are dropped. The rest are sorted with products before discounts,
 * and their totals add up to the payload total. Every amount is rounded to cents by money before
 * it is summed.
 */
package at.chaos.hungry_hungry_hippo.erp;

import android.content.Context;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.models.Invoice;
import at.chaos.hungry_hungry_hippo.models.Product;
import at.chaos.hungry_hungry_hippo.models.ProductInfo;
import at.chaos.hungry_hungry_hippo.models.ProductType;
import at.chaos.hungry_hungry_hippo.utility.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the payload of one monthly invoice for the ERP bridge. The positions of all invoices of
 * a month are condensed into aggregated lines per product and tax rate: quantities and line
 * totals are summed up. Discounts become separate lines.
 */
public final class ErpMonthlyInvoice {
    public static final String TAG = ErpMonthlyInvoice.class.getSimpleName();

    /** Prefix of every monthly invoice id. */
    public static final String ID_PREFIX = "hippo-";

    /** Placeholder for positions whose product is missing. */
    public static final String UNKNOWN_PRODUCT = "Unbekanntes Produkt";

    /**
     * Mutable accumulator for one output line. Name, type, code, rate and discount flag are fixed
     * by the first position that creates it, while quantity and total grow in place as more
     * matching positions arrive.
     */
    private static final class Line {
        final String name;
        final ProductType type;
        final String code;
        final double taxRate;
        final boolean discount;
        int quantity;
        //- money is accumulated as BigDecimal to avoid rounding errors of double
        BigDecimal total = BigDecimal.ZERO;

        Line(String name, ProductType type, String code, double taxRate, boolean discount) {
            this.name = name;
            this.type = type;
            this.code = code;
            this.taxRate = taxRate;
            this.discount = discount;
        }
    }

    private ErpMonthlyInvoice() {}

    /** Stable invoice id of a month. */
    public static String idOf(final YearMonth month) {
        // A YearMonth prints as four-digit year, dash, two-digit month, so the same month always
        // gives the same id.
        return ID_PREFIX + month;
    }

    /**
     * Aggregates the positions of the given invoices into the fields the bridge accepts, grouped by
     * product and tax rate.
     *
     * @return null if there is nothing to send (no positions and no money)
     */
    public static JSONObject from(final Context context, final YearMonth month,
                                  final List<Invoice> invoices) {
        final DatabaseService database = DatabaseService.getInstance(context);
        final Map<String, Line> lines = new LinkedHashMap<>();
        for (final Invoice invoice : invoices) {
            final double taxRate = invoice.getTax();
            // Part of every key, so the same product sold at two tax rates gives two lines; the
            // rate is printed by string concatenation, so 20 becomes "|20.0".
            final String ratePart = "|" + taxRate;

            BigDecimal productTotal = BigDecimal.ZERO;
            // Only the last discount position of an invoice is kept; its name labels the discount
            // line, and its own position total is not added to productTotal.
            Product discount = null;
            for (final ProductInfo item : database.getAllProductsFromInvoice(invoice)) {
                final Product product = item.getProduct(context);
                // A position whose product is missing is never treated as a discount, so it lands
                // in a product line under the placeholder name.
                if (product != null && product.getType() == ProductType.Discount) {
                    discount = product;
                } else {
                    if (product == null) {
                        Logger.logWarning("ERP: product of a position of invoice "
                                + invoice.getNumber() + " is missing", TAG);
                    }
                    final BigDecimal total = money(item.getTotal());
                    productTotal = productTotal.add(total);

                    final String name = product != null ? product.getName() : UNKNOWN_PRODUCT;
                    final ProductType type = product != null ? product.getType() : null;
                    final String code = product != null ? emptyToNull(product.getCode()) : null;
                    // A missing type or code prints as "null" in the key, so all missing-product
                    // positions at one rate share a single line.
                    final Line line = line(lines, name + "|" + type + "|" + code + ratePart,
                            name, type, code, taxRate, false);
                    line.quantity += item.getAmount();
                    line.total = line.total.add(total);
                }
            }

            if (discount != null) {
                //- the difference between invoice total and product positions becomes a discount line
                final BigDecimal total = money(invoice.getTotal()).subtract(productTotal);
                if (total.signum() != 0) {
                    // Discounts are keyed only by name and rate, so same-named discounts at one
                    // rate from several invoices merge into one line.
                    final Line line = line(lines, "discount|" + discount.getName() + ratePart,
                            discount.getName(), ProductType.Discount, null, taxRate, true);
                    // Set rather than added, so a merged discount line always reports one unit
                    // whose price is the summed amount.
                    line.quantity = 1;
                    line.total = line.total.add(total);
                }
            }
        }

        final List<Line> result = new ArrayList<>();
        for (final Line line : lines.values()) {
            // A line is kept if either field is non-zero; a line with money but quantity 0 is
            // still sent, as one unit.
            if (line.quantity != 0 || line.total.signum() != 0) {
                result.add(line);
            }
        }
        // Null rather than an empty payload when there were no invoices or every line was dropped.
        if (result.isEmpty()) {
            return null;
        }
        //- products first, discounts at the end, then by type, name and tax rate
        result.sort(Comparator
                .comparing((Line line) -> line.discount)
                .thenComparing((Line line) -> line.type == null ? Integer.MAX_VALUE : line.type.ordinal())
                .thenComparing((Line line) -> line.name)
                .thenComparingDouble(line -> line.taxRate));

        try {
            final JSONArray lineArray = new JSONArray();
            BigDecimal total = BigDecimal.ZERO;
            for (final Line line : result) {
                total = total.add(line.total);
                // Keeps the division below from dividing by zero.
                final int quantity = line.quantity != 0 ? line.quantity : 1;
                // unit_price is the total divided by the quantity, rounded half up to cents: 10.00
                // over 3 gives 3.33, so unit_price times quantity can differ from total by a cent.
                final JSONObject entry = new JSONObject()
                        .put("name", line.name)
                        .put("product_type", line.type != null ? line.type.name() : JSONObject.NULL)
                        .put("quantity", quantity)
                        .put("unit_price",
                                line.total.divide(BigDecimal.valueOf(quantity), 2, RoundingMode.HALF_UP).doubleValue())
                        .put("total", line.total.doubleValue())
                        .put("tax_rate", line.taxRate);
                // When the product has no code, or only whitespace, the product_code field is left
                // out entirely instead of being sent as null.
                if (line.code != null) {
                    entry.put("product_code", line.code);
                }
                lineArray.put(entry);
            }
            // created_at is the ISO date of the month's last day, and total is the sum of all kept
            // line totals, discounts included.
            return new JSONObject()
                    .put("id", idOf(month))
                    .put("number", month.toString())
                    .put("created_at", month.atEndOfMonth().toString())
                    .put("payment_method", "cash")
                    .put("total", total.doubleValue())
                    .put("lines", lineArray);
        } catch (JSONException e) {
            // Raised, for example, when a tax rate is NaN or infinite, since JSONObject.put
            // rejects such doubles; the month in the message identifies the payload.
            throw new IllegalArgumentException("Month " + month + " cannot be sent: " + e.getMessage(), e);
        }
    }

    private static Line line(final Map<String, Line> lines, final String key, final String name,
                             final ProductType type, final String code, final double taxRate,
                             final boolean discount) {
        // A line is created and registered on first use of a key; later calls with that key return
        // the same object, which is then accumulated in place.
        Line line = lines.get(key);
        if (line == null) {
            line = new Line(name, type, code, taxRate, discount);
            lines.put(key, line);
        }
        return line;
    }

    static BigDecimal money(final double value) {
        // NaN or infinite amounts count as 0.00, because BigDecimal.valueOf would throw on them.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return BigDecimal.ZERO.setScale(2);
        }
        // valueOf uses the double's shortest decimal string, so 0.1 stays 0.1 rather than its
        // binary expansion; rounding to cents then turns 2.345 into 2.35.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
    }

    private static String emptyToNull(final String value) {
        // Whitespace-only codes count as absent; other codes are trimmed, so codes that differ
        // only by surrounding spaces share a line.
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }
}
