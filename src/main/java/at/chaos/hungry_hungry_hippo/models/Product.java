/*
 * ORMLite-mapped sellable product with name, description, price, tax rate, category and an
 * optional code. Deletion is soft: delete() only flags the row and stamps the time, so rows that
 * still refer to the product keep resolving it. The copy constructor makes an unsaved, undeleted
 * duplicate of an existing product, which lets a changed version be stored as a new row.
 */
package at.chaos.hungry_hungry_hippo.models;

import at.chaos.hungry_hungry_hippo.utility.DateTimeParser;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "Products")
public class Product {
    public static final String TAG = "Product";
    @DatabaseField(columnName = "Id", generatedId = true, canBeNull = false, dataType = DataType.UUID)
    private UUID id;
    @DatabaseField(columnName = "Name", canBeNull = false, dataType = DataType.STRING)
    private String name;
    @DatabaseField(columnName = "Description", canBeNull = false, dataType = DataType.STRING)
    private String description;
    @DatabaseField(columnName = "Price", canBeNull = false, dataType = DataType.DOUBLE)
    private double price;
    @DatabaseField(columnName = "Type", canBeNull = false, dataType = DataType.ENUM_STRING)
    private ProductType type;
    @DatabaseField(columnName = "Code", canBeNull = true, dataType = DataType.STRING)
    private String code;
    /**
     * Soft-delete marker; deletedAt holds the formatted time it was set, or null while the product
     * is live.
     */
    @DatabaseField(columnName = "IsDeleted", canBeNull = false, dataType = DataType.BOOLEAN)
    private boolean isDeleted;
    @DatabaseField(columnName = "DeletedAt", canBeNull = true, dataType = DataType.STRING)
    private String deletedAt;
    @DatabaseField(columnName = "Tax", canBeNull = false, dataType = DataType.DOUBLE)
    private double tax;

    public Product() {

    }

    public Product(String name, String description, double price, ProductType type, String code, double tax) {
        this.name = name;
        this.description = description;
        this.price = price;
        this.type = type;
        this.code = code;
        this.isDeleted = false;
        this.deletedAt = null;
        this.tax = tax;
    }

    /**
     * Leaves the id null so ORMLite generates a new one on insert. The deleted state is reset even
     * when the source product was deleted.
     */
    public Product(Product product) {
        this.id = null;
        this.name = product.getName();
        this.description = product.getDescription();
        this.price = product.getPrice();
        this.type = product.getType();
        this.code = product.getCode();
        this.isDeleted = false;
        this.deletedAt = null;
        this.tax = product.getTax();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public ProductType getType() {
        return type;
    }

    public void setType(ProductType type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public UUID getId() {
        return id;
    }

    /**
     * Only changes this instance; the flag reaches the database once the object is saved.
     */
    public void delete() {
        this.isDeleted = true;
        this.deletedAt = DateTimeParser.formatDateTime(new Date());
    }

    public boolean hasNoAmount() {
        return hasNoAmount(this.type);
    }
    
    public static boolean hasNoAmount(ProductType type) {
        return true;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }
}
