/*
 * ORMLite-mapped stock count for one product, stored as a product id plus an integer amount. The
 * linked Product is not a column; it is loaded on demand through DatabaseService and cached on the
 * instance, so later calls skip the database. Stock is changed in place with add and take, and
 * take refuses to go below zero.
 */
package at.chaos.hungry_hungry_hippo.models;

import android.content.Context;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

@DatabaseTable(tableName = "InventoryAmounts")
public class InventoryAmount {
    public static final String TAG = "InventoryAmount";
    @DatabaseField(columnName = "Id", generatedId = true, canBeNull = false, dataType = DataType.UUID)
    private UUID id;
    @DatabaseField(columnName = "ProductId", canBeNull = false, dataType = DataType.UUID)
    private UUID productId;
    /**
     * No DatabaseField annotation, so this cache is never persisted and is null on every freshly
     * loaded row until getProduct(Context) or requireProduct fills it.
     */
    private Product product;
    @DatabaseField(columnName = "Amount", canBeNull = false, dataType = DataType.INTEGER)
    private int amount;

    public InventoryAmount() {

    }

    public InventoryAmount(UUID productId, int amount) {
        this.productId = productId;
        this.amount = amount;
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Same lazy lookup as getProduct(Context), but a missing product becomes an
     * IllegalArgumentException instead of a null return.
     */
    public Product requireProduct(Context context) {
        Product product = getProduct(context);
        if (product == null) {
            throw new IllegalArgumentException("Cannot find a item with the fiven Id '" + this.productId + "'");
        }
        this.product = product;
        return this.product;
    }

    public Product getProduct(Context context) {
        if (product == null) {
            product = DatabaseService.getInstance(context).getProductById(productId);
        }
        return this.product;
    }

    public UUID getProductId() {
        return productId;
    }

    public void setProductId(UUID productId) {
        this.productId = productId;
    }

    /**
     * Returns only the cached product and does no lookup, so it is null until one of the Context
     * overloads has run.
     */
    public Product getProduct() {
        return this.product;
    }

    /**
     * If the withdrawal would go negative, the amount is clamped to zero and then an
     * ArithmeticException is thrown. For example, with 3 in stock, take(5) leaves 0 and throws,
     * while take(2) leaves 1.
     */
    public void take(int amount) {
        if(this.amount - amount < 0) {
            this.amount = 0;
            throw new ArithmeticException();
        }
        this.amount -= amount;
    }

    public void add(int amount) {
        this.amount += amount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
