/*
 * Builds a receipt-ready invoice from a stored invoice and holds all its values as preformatted
 * strings for a 48-character printer line. createPrintableInvoiceFromInvoice reads header texts
 * from shared preferences and loads the invoice's product lines from the database. It sorts them
 * into a flat position list plus merged drink, food and special groups, and sets any discount
 * apart. Menu products are broken into their parts by looking each part up by name. The
 * getPosFormatted methods then pad these strings into fixed-width columns.
 */
package at.chaos.hungry_hungry_hippo.models.pos;

import android.content.Context;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.models.Product;
import at.chaos.hungry_hungry_hippo.models.ProductInfo;
import at.chaos.hungry_hungry_hippo.models.ProductType;
import at.chaos.hungry_hungry_hippo.utility.DateTimeParser;
import at.chaos.hungry_hungry_hippo.utility.Formatter;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Amounts, dates and numbers are kept as already-formatted strings, so callers print them with no
 * further number handling.
 */
public class Invoice {


    /**
     * Width of one printed receipt line; the dash and star rules below fill exactly this many
     * characters.
     */
    final int linesize = 48;

    String invoiceNumber;
    /**
     * Every non-discount product line in database order, unmerged; a menu appears here once as
     * itself while its parts go into drinks or food.
     */
    ArrayList<InvoicePosition> invoicePositions;

    String invoiceDate;
    String invoiceTotal;
    String invoiceTitle;
    String invoiceSubtitle;
    String invoiceTax;
    String invoiceTaxAmount;
    String qrCodeUrl;
    String invoiceUid;
    /**
     * Null when the invoice has no discount line; otherwise the last discount line's total
     * formatted with a percent sign.
     */
    String discount;
    private final String totalExcludingDiscount;
    /**
     * Grouped views of the positions, where entries with the same name, ignoring case, are merged
     * into one by adding their amounts.
     */
    ArrayList<InvoicePosition> drinks;
    ArrayList<InvoicePosition> food;
    ArrayList<InvoicePosition> special;

    public Invoice(String invoiceNumber, ArrayList<InvoicePosition> invoicePositions, String invoiceDate, String invoiceTotal, String invoiceTitle, String invoiceSubtitle, String invoiceTax, String invoiceTaxAmount, String qrCodeUrl, String invoiceUid, String discount, String totalExcludingDiscount, ArrayList<InvoicePosition> drinks, ArrayList<InvoicePosition> food, ArrayList<InvoicePosition> special) {
        this.invoiceNumber = invoiceNumber;
        this.invoicePositions = invoicePositions;
        this.invoiceDate = invoiceDate;
        this.invoiceTotal = invoiceTotal;
        this.invoiceTitle = invoiceTitle;
        this.invoiceSubtitle = invoiceSubtitle;
        this.invoiceTax = invoiceTax;
        this.invoiceTaxAmount = invoiceTaxAmount;
        this.qrCodeUrl = qrCodeUrl;
        this.invoiceUid = invoiceUid;
        this.discount = discount;
        this.totalExcludingDiscount = totalExcludingDiscount;
        this.drinks = drinks;
        this.food = food;
        this.special = special;
    }

    /**
     * Holds the company URL preference, not a value taken from the invoice.
     */
    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    /**
     * Holds the UID number preference.
     */
    public String getInvoiceUid() {
        return invoiceUid;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    /**
     * Returns the live list, so changes made by the caller show in this invoice.
     */
    public ArrayList<InvoicePosition> getInvoicePositions() {
        return invoicePositions;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceTotal() {
        return invoiceTotal;
    }

    public String getFullLineDashes() {
        return "-".repeat(linesize);
    }
    public String getFullLineStars() {
        return "*".repeat(linesize);
    }

    /**
     * Left-aligns the label in 12 columns and right-aligns the total in the next 12, giving 24
     * characters; a total of "9.90" gets 8 spaces in front. Longer values are not cut and widen
     * the line.
     */
    public String getPosFormattedSumTotal() {
        return String.format("%-12s%12s", "Summe", this.getInvoiceTotal());
    }

    /**
     * A label such as "MwSt, 20%" is padded to 40 columns, then the tax amount is right-aligned in
     * 7, 47 characters in all.
     */
    public String getPosFormattedTax() {
        return String.format("%-40s%7s", "MwSt, " + this.getInvoiceTax(), this.getInvoiceTaxAmount());
    }

    /**
     * Pads the date to 27 columns and right-aligns the invoice number in 20, so the number ends at
     * column 47.
     */
    public String getPosFormattedDatePlusInvoiceNumber() {
        return String.format("%-27s%20s", this.getInvoiceDate(), this.getInvoiceNumber());
    }

    public String getPosFormattedDate() {
        return this.getInvoiceDate();
    }

    public String getInvoiceTax() {
        return invoiceTax;
    }

    public String getInvoiceTaxAmount() {
        return invoiceTaxAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public ArrayList<InvoicePosition> getDrinks() {
        return drinks;
    }

    public ArrayList<InvoicePosition> getFood() {
        return food;
    }

    public String getInvoiceSubtitle() {
        return invoiceSubtitle;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public static Invoice createPrintableInvoiceFromInvoice(at.chaos.hungry_hungry_hippo.models.Invoice iv, Context app) throws Exception {


        String title = SharedPreferencesManager.get(app,
                "pref_invoice_title", "Example Farm");
        String subtitle = SharedPreferencesManager.get(app,
                "pref_invoice_subtitle", "Hungriges Nilpferd");
        String companyUrl = SharedPreferencesManager.get(app,
                "pref_company_url", "www.example-farm.example");
        String uidNumber = SharedPreferencesManager.get(app,
                "pref_uid_number", "UID1234423432413");

        // Product lines of this invoice; each carries an amount and a line total that the loop
        // below adds up.
        List<ProductInfo> products = DatabaseService.getInstance(app).getAllProductsFromInvoice(iv);
        ArrayList<InvoicePosition> invoicePositions = new ArrayList<>();
        ArrayList<InvoicePosition> drinks = new ArrayList<>();
        ArrayList<InvoicePosition> food = new ArrayList<>();
        ArrayList<InvoicePosition> special = new ArrayList<>();
        // Sum of the line totals of every non-discount line; the discount line's own total is left
        // out.
        double totalExcludingDiscount = 0;
        String discount = null;
        for(ProductInfo pi:products) {


            // Discount lines stay out of every list and the running total; if there are several,
            // the last one read sets the discount text.
            if(pi.requireProduct(app).getType() == ProductType.Discount) {
                discount = Formatter.formatToTwoDigitDouble(pi.getTotal(), "%");
            } else {
                totalExcludingDiscount += pi.getTotal();
                // A fresh position is built again for each group list below, so merging amounts
                // there never changes this flat list.
                invoicePositions.add(InvoicePosition.convertFromProductInfo(pi, app));


                // The checks run in this order, so a type that reports more than one group lands
                // only in the first match; types that match none and are not Menu appear only in
                // the flat list.
                if (pi.requireProduct(app).getType().isDrink()) {
                    addOrUpdate(drinks, InvoicePosition.convertFromProductInfo(pi, app));
                } else if (pi.requireProduct(app).getType().isFood()) {
                    addOrUpdate(food, InvoicePosition.convertFromProductInfo(pi, app));
                } else if (pi.requireProduct(app).getType().isSpecial()) {
                    addOrUpdate(special, InvoicePosition.convertFromProductInfo(pi, app));
                } else if (pi.requireProduct(app).getType() == ProductType.Menu) {
                    /* Split menu into the containing parts */
                    String[] menuParts = pi.requireProduct(app).getDescription().split(",");
                    // A description of "Burger, Cola" yields the parts "Burger" and " Cola", which
                    // are trimmed before the name lookup.
                    for (String menuPart : menuParts) {
                        Product menuProduct = DatabaseService.getInstance(app).getProductByName(menuPart.trim());
                        // Each part takes the menu line's amount and total, so every part's
                        // priceTotal is the whole menu's total.
                        InvoicePosition invoicePosition = InvoicePosition.convertFromProduct(menuProduct, pi);
                        if (menuProduct.getType().isDrink()) {
                            addOrUpdate(drinks, invoicePosition);
                        } else {
                            addOrUpdate(food, invoicePosition);
                        }
                    }
                }
            }
        }


        // Order count 7 becomes "007", and four or more digits print unchanged. The tax rate is
        // cast to int, so 10.5 prints as "10%".
        return new Invoice(
                String.format("%03d", iv.getOrderCount()),
                invoicePositions,
                DateTimeParser.formatDateTime(iv.getCreatedAt()),
                Formatter.formatToInvoiceDouble(iv.getTotal()),
                title,
                subtitle,

                String.format("%d%%", (int) iv.getTax()),
                Formatter.formatToInvoiceDouble(iv.getTaxAmount()),
                companyUrl,
                uidNumber,
                discount,
                Formatter.formatToInvoiceDouble(totalExcludingDiscount),
                drinks,
                food,
                special
        );

    }

    /**
     * Scans linearly by name, ignoring case. On the first match only the amount is added and the
     * new item is dropped, keeping the existing price and priceTotal; "Cola" x2 plus "cola" x3
     * gives one "Cola" x5. Without a match the item is appended.
     */
    static void addOrUpdate(List<InvoicePosition> list, InvoicePosition item) {
        for (InvoicePosition ip : list)
            if (ip.getName().equalsIgnoreCase(item.getName())) {
                ip.setAmount(ip.getAmount() + item.getAmount());
                return;
            }
        list.add(item);
    }

    /**
     * Same value as getDiscount, so null when no discount line exists.
     */
    public String getFormattedDiscountValue() {
        return this.discount;
    }

    public String getTotalExcludingDiscount() {
        return this.totalExcludingDiscount;
    }

    public ArrayList<InvoicePosition> getSpecial() {
        return special;
    }
}
