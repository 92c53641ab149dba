/*
 * Represents one printed receipt line as preformatted strings plus an integer amount that
 * Invoice.addOrUpdate raises when merging. Of the two static factories, one builds a position from
 * a product line. The other builds one for a menu part, combining the part product with the menu
 * line's amount and total. formatForEscPos renders the name, amount and description for the
 * printer.
 */
package at.chaos.hungry_hungry_hippo.models.pos;

import android.content.Context;

import at.chaos.hungry_hungry_hippo.models.Product;
import at.chaos.hungry_hungry_hippo.models.ProductInfo;
import at.chaos.hungry_hungry_hippo.utility.Formatter;
import at.chaos.hungry_hungry_hippo.utility.StringUtility;

import java.util.Objects;

public class InvoicePosition {


    String name;
    int amount;
    String price;
    String priceTotal;
    String description;
    String group;

    public String getName() {
        return name;
    }

    public InvoicePosition(String name, int amount, String price, String priceTotal, String description, String group) {
        this.name = name;
        this.amount = amount;
        this.price = price;
        this.priceTotal = priceTotal;
        this.description = description;
        this.group = group;
    }

    /**
     * Leaves out description and group.
     */
    @Override
    public String toString() {
        return "InvoicePosition{" +
                "name='" + name + '\'' +
                ", amount=" + amount +
                ", price=" + price +
                ", priceTotal=" + priceTotal +
                '}';
    }

    /**
     * Needs a non-null description, since it is split on commas for the lines under the name.
     */
    public String formatForEscPos() {
        StringBuilder sb = new StringBuilder();
        // The name is padded to 38 columns, then " x ", then the amount right-aligned in 7, making
        // 48 characters for names up to 38; longer names widen the line.
        sb.append(String.format("%-38s x %7s", this.name, this.amount))
                .append("\n")
                .append(StringUtility.join("  > ", "\n", (Object[]) this.description.split(",")));
        return sb.toString();

    }

    /**
     * Name, type and group come from requireProduct(app), while price and description come from
     * getProduct(), which must be non-null or Objects.requireNonNull throws NullPointerException.
     */
    public static InvoicePosition convertFromProductInfo(ProductInfo pi, Context app) {
        return new InvoicePosition(
                pi.requireProduct(app).getName(),
                pi.getAmount(),
                Formatter.formatToInvoiceDouble(Objects.requireNonNull(pi.getProduct()).getPrice()),
                Formatter.formatToInvoiceDouble(pi.getTotal()),
                pi.getProduct().getDescription(),
                pi.requireProduct(app).getType().getTranslatedGroupName()
        );
    }

    /**
     * Amount and priceTotal come from the menu's line, not from product.
     */
    public static InvoicePosition convertFromProduct(Product product, ProductInfo pi) {
        return new InvoicePosition(
                product.getName(),
                pi.getAmount(),
                Formatter.formatToInvoiceDouble(product.getPrice()),
                Formatter.formatToInvoiceDouble(pi.getTotal()),
                product.getDescription(),
                product.getType().getTranslatedGroupName()
        );
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getGroup() {
        return group;
    }
}
