/*
 * ORMLite-mapped line item linking a product and a quantity to an invoice. While the item is
 * unattached its total is recomputed from the product price on every read; once an invoice id is
 * set, the total is the stored value. The Product itself is not persisted and is loaded lazily
 * from DatabaseService by productId, just like in InventoryAmount.
 */
package at.chaos.hungry_hungry_hippo.models;

import android.content.Context;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

@DatabaseTable(tableName = "ProductInfos")
public class ProductInfo {
    public static final String TAG = "ProductInfo";
    @DatabaseField(columnName = "Id", generatedId = true, canBeNull = false, dataType = DataType.UUID)
    private UUID id;
    @DatabaseField(columnName = "InvoiceId", canBeNull = false, dataType = DataType.UUID)
    private UUID invoiceId;
    @DatabaseField(columnName = "Total", canBeNull = false, dataType = DataType.DOUBLE)
    private double total;
    /**
     * Transient cache. It is set directly by the constructors, or lazily by the Context overloads
     * after the row is loaded.
     */
    private Product product;
    @DatabaseField(columnName = "Amount", canBeNull = false, dataType = DataType.INTEGER)
    private int amount;
    @DatabaseField(columnName = "ProductId", canBeNull = false, dataType = DataType.UUID)
    private UUID productId;

    public ProductInfo() {
    }

    /**
     * productId is copied from product.getId(), so the product must already be saved; otherwise
     * the non-null ProductId column gets null.
     */
    public ProductInfo(Product product, int amount) {
        this.product = product;
        this.amount = amount;
        this.productId = product.getId();
    }

    public ProductInfo(Product product) {
        this.product = product;
        this.amount = 1;
        this.productId = product.getId();
    }

    public int getAmount() {
        return this.amount;
    }

    public void addOne() {
        amount++;
    }

    /**
     * Stops at zero: when the amount is 0 the call returns with no change.
     */
    public void takeOne() {
        if (amount - 1 < 0) {
            return;
        }
        amount--;
    }

    public Product getProduct() {
        return this.product;
    }

    public Product getProduct(Context context) {
        if (product == null) {
            this.product = DatabaseService.getInstance(context).getProductById(this.productId);
        }
        return this.product;
    }

    public Product requireProduct(Context context) {
        Product product = getProduct(context);
        if (product == null) {
            throw new IllegalArgumentException("Cannot find a item with the fiven Id '" + this.productId + "'");
        }
        this.product = product;
        return this.product;
    }

    public UUID getProductId() {
        return productId;
    }

    /**
     * Without an invoice id the total is price × amount, for example 3.5 × 2 = 7.0, and it is
     * cached in the field that gets persisted. With an invoice id the stored total is returned as
     * is, so later price changes don't alter past invoices. The unattached path needs product to
     * be loaded, or it fails with a NullPointerException.
     */
    public double getTotal() {
        if (invoiceId == null) {
            this.total = product.getPrice() * this.amount;
        }
        return this.total;
    }

    public void setInvoiceId(UUID invoiceId) {
        this.invoiceId = invoiceId;
    }
}
