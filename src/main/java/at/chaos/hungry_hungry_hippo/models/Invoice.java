/*
 * ORMLite-mapped invoice holding the totals of one sale, the tax rate and derived tax amount, the
 * amount handed over, the order count and a batch number. Dates are stored as text and parsed back
 * through DateTimeParser on read. The constructor fills every value column except the number,
 * which must be set through setNumber before the row can be saved, because the Number column is
 * non-null.
 */
package at.chaos.hungry_hungry_hippo.models;

import at.chaos.hungry_hungry_hippo.utility.ApplicationContext;
import at.chaos.hungry_hungry_hippo.utility.DateTimeParser;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "Invoices")
public class Invoice {
    public static final String TAG = "Product";
    /**
     * Generated by ORMLite on insert, so it stays null until the invoice is persisted.
     */
    @DatabaseField(columnName = "Id", generatedId = true, canBeNull = false, dataType = DataType.UUID)
    private UUID id;
    @DatabaseField(columnName = "Number", canBeNull = false, dataType = DataType.STRING)
    private String number;
    @DatabaseField(columnName = "OrderCount", canBeNull = false, dataType = DataType.INTEGER)
    private int orderCount;
    @DatabaseField(columnName = "CreateAt", canBeNull = false, dataType = DataType.STRING)
    private String createdAt;
    @DatabaseField(columnName = "Total", canBeNull = false, dataType = DataType.DOUBLE)
    private double total;
    @DatabaseField(columnName = "Tax", canBeNull = false, dataType = DataType.DOUBLE)
    private double tax;
    @DatabaseField(columnName = "TaxAmount", canBeNull = false, dataType = DataType.DOUBLE)
    private double taxAmount;
    @DatabaseField(columnName = "GivenAmount", canBeNull = false, dataType = DataType.DOUBLE)
    private double givenAmount;
    @DatabaseField(columnName = "Batch", canBeNull = false, dataType = DataType.INTEGER)
    private int batch;

    public Invoice() {
    }

    /**
     * The tax is a percentage, and the stored taxAmount is derived from it: total 20.0 with tax 10
     * gives taxAmount 2.0. The batch number is read from shared preferences once, defaulting to 0,
     * so a later change to the preference leaves this invoice unchanged.
     */
    public Invoice(Date createdAt, double total, int orderCount, double tax, double receivedAmount) {
        this.createdAt = DateTimeParser.formatDateTime(createdAt);
        this.total = total;
        this.orderCount = orderCount;
        this.tax = tax;
        this.taxAmount = total * (tax / 100D);
        this.givenAmount = receivedAmount;
        this.batch = SharedPreferencesManager.get(ApplicationContext.getContext(), "pref_key_batch_number", 0).intValue();
    }

    public Date getCreatedAt() {
        return DateTimeParser.convertToDateTime(this.createdAt);
    }

    public double getTotal() {
        return this.total;
    }

    public double getTotalExcludingDiscount() {
        return this.total;
    }

    public UUID getId() {
        return id;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(long invoiceNumber) {
        // Pads with zeros to at least three digits: 7 becomes "007", 42 becomes "042", and 1234
        // stays "1234".
        this.number = String.format("%03d", invoiceNumber);
    }

    public double getTax() {
        return this.tax;
    }

    public double getTaxAmount() {
        return this.taxAmount;
    }

    public double getGivenAmount() {
        return this.givenAmount;
    }

    public void setGivenAmount(double givenAmount) {
        this.givenAmount = givenAmount;
    }

    public int getOrderCount() {
        return this.orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getBatch() {
        return this.batch;
    }
}
