/*
 * Wraps the OrmLite DAOs from DatabaseHelper in one shared service that the app uses for products,
 * stock amounts, invoices, log entries, stored preferences and a monthly revenue summary.
 * getInstance creates the service lazily, and resetInstance closes its helper so the next call
 * opens a new one. Nothing here removes a product row: deletion flags the product and updates it,
 * and createProduct gives each new product an inventory row that invoices later pass through
 * updateAmount. Invoices are grouped into batches whose current number lives in shared
 * preferences, and most methods log SQL errors and return an empty list, null or nothing instead
 * of throwing.
 */
package at.chaos.hungry_hungry_hippo.database;

import android.content.Context;
import android.util.Log;

import at.chaos.hungry_hungry_hippo.models.InventoryAmount;
import at.chaos.hungry_hungry_hippo.models.Invoice;
import at.chaos.hungry_hungry_hippo.models.LogEntry;
import at.chaos.hungry_hungry_hippo.models.Preference;
import at.chaos.hungry_hungry_hippo.models.Product;
import at.chaos.hungry_hungry_hippo.models.ProductInfo;
import at.chaos.hungry_hungry_hippo.models.ProductType;
import at.chaos.hungry_hungry_hippo.models.RevenueOverview;
import at.chaos.hungry_hungry_hippo.utility.ApplicationContext;
import at.chaos.hungry_hungry_hippo.utility.Logger;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class DatabaseService {
    public static final String TAG = DatabaseService.class.getSimpleName();
    /**
     * Shared instance built by getInstance and dropped by resetInstance.
     */
    private static DatabaseService instance;
    private DatabaseHelper databaseHelper;

    private Dao<Product, UUID> products;
    private Dao<Invoice, UUID> invoices;
    private Dao<ProductInfo, UUID> productInfos;
    private Dao<InventoryAmount, UUID> inventoryAmounts;
    private Dao<LogEntry, UUID> logEntries;
    private Dao<Preference, String> preferences;

    /**
     * All six DAOs are fetched up front; if one fetch throws, the error is logged and that DAO and
     * the ones fetched after it stay null, so later calls on them fail.
     */
    public DatabaseService(Context applicationContext) {
        try {
            databaseHelper = new DatabaseHelper(applicationContext);

            invoices = databaseHelper.getInvoices();
            products = databaseHelper.getProducts();
            productInfos = databaseHelper.getProductInfos();
            inventoryAmounts = databaseHelper.getInventoryAmounts();
            logEntries = databaseHelper.getLogEntries();
            preferences = databaseHelper.getPreferences();
        } catch (SQLException sqlException) {
            Log.e(TAG, sqlException.toString());
        }
    }

    /**
     * Closing the helper releases the connection and clears its DAO cache; nulling instance makes
     * the next getInstance build a new helper with fresh DAOs.
     */
    public static synchronized void resetInstance() {
        if (instance != null && instance.databaseHelper != null) {
            instance.databaseHelper.close();
        }
        instance = null;
    }

    /**
     * The context is only used when no instance exists yet; later calls return the existing
     * service whatever context they pass.
     */
    public static DatabaseService getInstance(final Context applicationContext) {
        if (instance == null) {
            instance = new DatabaseService(applicationContext);
        }
        return instance;
    }

    /**
     * Returns every product row, including ones flagged as deleted, since no IsDeleted filter is
     * applied; Initialize relies on this to flag all existing products.
     */
    public List<Product> getAllAvailableProducts() {
        try {
             return products.queryForAll();
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "getAllProducts", TAG);
        }
        return new ArrayList<>();
    }

    /**
     * Keeps only non-deleted products that have an inventory row with an amount above zero;
     * products with hasNoAmount get amount 1 in createProduct and updateAmount skips them, so
     * stock changes from invoices do not drop them from this list.
     */
    public List<Product> getAllAvailableProducts(String orderBy, final boolean ascending) {
        try {
            QueryBuilder<Product, UUID> builder = products.queryBuilder();
            builder.where().eq("IsDeleted", false);
            builder.orderBy(orderBy, ascending);
            List<Product> allProducts = builder.query();
            List<InventoryAmount> allInventoryAmounts = this.getAllNonEmptyInventoryAmounts();
            ArrayList<Product> persistedProducts = new ArrayList<>();
            // The outer loop runs over inventory rows, so the query order is not kept, and a
            // product is added once for each matching row.
            for(InventoryAmount inventoryAmount : allInventoryAmounts)
            {
                for(Product product : allProducts) {
                    if(inventoryAmount.getAmount() != 0 && inventoryAmount.getProductId().equals(product.getId())) {
                        persistedProducts.add(product);

                    }
                }
            }
            // The list is re-sorted by name whatever the orderBy column was: ascending compares
            // lowercased names, descending swaps the arguments of a case-insensitive compare.
            if(ascending)
            {
                persistedProducts.sort(Comparator.comparing(x -> x.getName().toLowerCase()));
            }
            else
            {
                persistedProducts.sort((x, y) -> y.getName().compareToIgnoreCase(x.getName()));
            }
            return persistedProducts;
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "getAllProducts", TAG);
        }
        return new ArrayList<>();
    }

    /**
     * Unfiltered, so deleted products are included; attribute must be a column of the product
     * table, or the query throws and an empty list is returned.
     */
    public List<Product> getAllProducts(String attribute, final boolean ascending) {
        try {
            return products.queryBuilder().orderBy(attribute, ascending).query();
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "getAllProducts", TAG);
        }

        return new ArrayList<>();
    }

    public List<Product> getAllNonDeletedProducts(String attribute, final boolean ascending) {
        try {
            QueryBuilder<Product, UUID> builder = products.queryBuilder();
            builder.where().eq("IsDeleted", false);
            builder.orderBy(attribute, ascending);
            return builder.query();
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "getAllProducts", TAG);
        }

        return new ArrayList<>();
    }


    /**
     * Every invoice of every batch; any exception yields an empty list without logging.
     */
    public List<Invoice> getAllInvoices() {
        try {
            return invoices.queryForAll();
        } catch (Exception exception) {
            return new ArrayList<>();
        }
    }

    public List<Invoice> getAllInvoices(String attribute, final boolean ascending) {
        try {
            // The current batch number comes from shared preferences with 0 as default;
            // resetOrders increments it, so after a reset older invoices no longer appear here.
            int batchNumber = (int)SharedPreferencesManager.get(ApplicationContext.getContext(), "pref_key_batch_number", 0);
            QueryBuilder<Invoice, UUID> builder = invoices.queryBuilder();
            builder.where().eq("Batch", batchNumber);
            builder.orderBy(attribute, ascending);
            return builder.query();
        } catch (Exception exception) {
            return new ArrayList<>();
        }
    }

    public Invoice createInvoice(List<ProductInfo> productInfoList, double total, int orderCount, double tax, double receivedAmount) {
        try {
            Invoice invoice = new Invoice(new Date(), total, orderCount, tax, receivedAmount);
            // Number counts all invoices in the table, while OrderCount counts only those in the
            // new invoice's batch; e.g. with 40 invoices of which 5 share its batch, Number
            // becomes 41 and OrderCount 6.
            invoice.setNumber(invoices.countOf() + 1);
            QueryBuilder<Invoice, UUID> builder = invoices.queryBuilder();
            builder.where().eq("Batch", invoice.getBatch());
            invoice.setOrderCount((int)builder.countOf() + 1);
            invoices.create(invoice);
            // The invoice row is written first, then each item is linked to its id, stored, and
            // passed with its amount to updateAmount for that product's inventory row.
            for (ProductInfo productInfo : productInfoList) {
                productInfo.setInvoiceId(invoice.getId());
                productInfos.create(productInfo);
                updateAmount(productInfo.getProductId(), productInfo.getAmount());
            }
            return invoice;
        } catch (Exception exception) {
            Logger.logException(exception, "createInvoice", TAG);
        }
        return null;
    }

    /**
     * Flags every existing product as deleted, then creates a fixed default menu, each product
     * with a starting amount of 1.
     */
    public void Initialize() {
        try {
            // getAllAvailableProducts() without arguments returns deleted rows too, so already
            // flagged products are flagged and updated again.
            if(products.countOf() > 0) {
                for(Product product : this.getAllAvailableProducts()) {
                    this.deleteProduct(product);
                }
            }

            // Menü Standard
            this.createProduct(new Product("1er Menü", "Lamm, Schwein, Salat, Bier", 14.50D, ProductType.Menu, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Feinschmecker Kombi", "Lamm, Semmel, Salat", 12.50D, ProductType.Menu, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Die schnelle Semmel", "Schwein, Semmel, Ketchup", 7.80D, ProductType.Menu, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Die Schweinerei", "Schwein, Semmel, Salat ", 12.50D, ProductType.Menu, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Semmel", "", 0.50D, ProductType.Special, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Kotellet", "Vom Schwein", 7.00D, ProductType.Pork, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Kotellet", "Vom Lamm", 7.00D, ProductType.Lamb, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Puntigamer", "", 3.50D, ProductType.Beer, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Getränk (Alkoholfrei)", "Fanta, Cola, Almdudler", 2.50D, ProductType.Juice, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Kartoffelsalat", "", 2.50D, ProductType.Salad, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Krautsalat", "", 2.50D, ProductType.Salad, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Mehlspeiße", "", 5.00D, ProductType.Sweets, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Kaffee", "", 2.50D, ProductType.Sweets, UUID.randomUUID().toString(), 0.0d), 1);
            // For Discount products the price argument carries the percentage shown in the name,
            // e.g. 25.0 for the 25% entry.
            this.createProduct(new Product("Rabatt (10%)", "", 10.0, ProductType.Discount, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Rabatt (25%)", "", 25.0, ProductType.Discount, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Rabatt (30%)", "", 30.0, ProductType.Discount, UUID.randomUUID().toString(), 0.0d), 1);
            this.createProduct(new Product("Rabatt (50%)", "", 50.0, ProductType.Discount, UUID.randomUUID().toString(), 0.0d), 1);
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "onCreate", TAG);
        }
    }

    /**
     * Items are matched by InvoiceId, the id createInvoice set on each ProductInfo before storing
     * it.
     */
    public List<ProductInfo> getAllProductsFromInvoice(Invoice invoice) {
        try {
            return productInfos.queryBuilder().where().eq("InvoiceId", invoice.getId()).query();

        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "getAllProductsFromInvoice", TAG);
        }
        return new ArrayList<>();
    }

    public Invoice getInvoice(UUID id) {
        try {
            return invoices.queryForId(id);

        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "getInvoice", TAG);
        }
        return null;
    }

    public Product getProductById(UUID id) {
        try {
            return products.queryForId(id);
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "getProductById", TAG);
        }
        return null;
    }

    /**
     * Returns the first inventory row for the product, or null when it has none or the query
     * fails.
     */
    public InventoryAmount getAmount(UUID Id) {
        try {
            QueryBuilder<InventoryAmount, UUID> builder = inventoryAmounts.queryBuilder();
            builder.where().eq("ProductId", Id);
            return builder.queryForFirst();
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "getAmount", TAG);
        }
        return null;
    }

    public void updateAmount(InventoryAmount inventoryAmount) {
        try {
            inventoryAmounts.update(inventoryAmount);
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "updateAmount", TAG);
        }
    }

    /**
     * Products that report hasNoAmount are skipped, so their amount stays as created; an id with
     * no product row still goes on to the inventory lookup.
     */
    public void updateAmount(UUID productId, int amount) {
        try {
            Product product = getProductById(productId);
            if (product != null && product.hasNoAmount()) {
                return;
            }
            QueryBuilder<InventoryAmount, UUID> builder = inventoryAmounts.queryBuilder();
            builder.where().eq("ProductId", productId);
            // A matching inventory row must exist here: queryForFirst gives null when none does.
            InventoryAmount inventoryAmount = builder.queryForFirst();
            inventoryAmount.take(amount);
            updateAmount(inventoryAmount);
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "updateAmount", TAG);
        }
    }

    /**
     * The product row is written before its inventory row, which references product.getId();
     * products with hasNoAmount always get amount 1, so the non-empty filter in
     * getAllAvailableProducts keeps them.
     */
    public void createProduct(Product product, int amount) {
        try {
            products.create(product);
            final int newAmount = product.hasNoAmount() ? 1 : amount;
            InventoryAmount inventoryAmount = new InventoryAmount(product.getId(), newAmount);
            inventoryAmounts.create(inventoryAmount);
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "createProduct", TAG);
        }
    }

    /**
     * Editing is done as flag-and-copy: the stored product is flagged as deleted and a copy made
     * with the Product copy constructor is created with the given amount, so the old row and its
     * inventory row stay in the table.
     */
    public void updateProduct(Product product, InventoryAmount inventoryAmount) {
        deleteProduct(product.getId());
        createProduct(new Product(product), inventoryAmount.getAmount());
    }

    /**
     * requireNonNull throws NullPointerException when no product has this id, and that exception
     * is not caught here.
     */
    private void deleteProduct(UUID id) {
        deleteProduct(Objects.requireNonNull(this.getProductById(id)));
    }

    public void createLogEntry(LogEntry logEntry) {
        try {
            logEntries.create(logEntry);
            Log.i(TAG, "createLogEntry");
        } catch (SQLException sqlException) {
            Log.e(TAG, "createLogEntry: ", sqlException);
        }
    }

    public List<InventoryAmount> getAllInventoryAmounts() {
        try {
            return inventoryAmounts.queryForAll();
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "createProduct", TAG);
            return new ArrayList<>();
        }
    }

    /**
     * Amount must be strictly above zero, so rows at zero or below are left out.
     */
    public List<InventoryAmount> getAllNonEmptyInventoryAmounts() {
        try {
            QueryBuilder<InventoryAmount, UUID> builder = inventoryAmounts.queryBuilder();
            builder.where().gt("Amount", 0);
            return builder.query();
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "createProduct", TAG);
            return new ArrayList<>();
        }
    }

    /**
     * Soft delete: product.delete() changes the object and the update writes that change back, so
     * the row stays in the table.
     */
    public void deleteProduct(Product product) {
        try {
            product.delete();
            products.update(product);
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "deleteProduct", TAG);
        }
    }

    public String getDatabaseName()
    {
        return this.databaseHelper.getDatabaseName();
    }

    /**
     * Preferences are stored as text with a lowercased type name written by putValue and parsed
     * back by that name; an unknown type falls through to the raw string, and a parse failure is
     * logged and returns defaultValue.
     */
    public Object getValue(final String key, final Object defaultValue) {
        try{
            Preference preference = preferences.queryForId(key);
            if(preference == null) {
                return defaultValue;
            } else {
                // The tax value is always read as a double, whatever type was stored
                if(key.equals("pref_tax_value")) {
                    // The type is only changed on the loaded object, not saved back.
                    preference.setType(Double.class.getSimpleName().toLowerCase());
                }
                switch (preference.getType()) {
                    case "integer":
                    case "int":
                        return Integer.parseInt(preference.getValue());
                    case "boolean":
                        return Boolean.parseBoolean(preference.getValue());
                    case "long":
                        return Long.parseLong(preference.getValue());
                    case "float":
                        return Float.parseFloat(preference.getValue());
                    case "double":
                        return Double.parseDouble(preference.getValue());
                    case "string":
                    default:
                    return preference.getValue();
                }
            }
        }
        catch(Exception exception) {
            Logger.logException(exception, "getValue", TAG);
        }
        return defaultValue;
    }

    public void putValue(final String key, final Object value) {
        try{
            // The type is the lowercased simple class name, e.g. an Integer value gives integer
            // and a Boolean gives boolean, matching the cases in getValue; a null value throws and
            // is logged, leaving the stored preference unchanged.
            String typeString = value.getClass().getSimpleName().toLowerCase();
            if(key.equals("pref_tax_value")) {
                typeString = Double.class.getSimpleName().toLowerCase();
            }
            Preference preference = new Preference(key, value.toString(), typeString);
            // createOrUpdate keys on the preference key, so writing an existing key replaces its
            // value and type.
            preferences.createOrUpdate(preference);
        }
        catch(Exception exception) {
            Logger.logException(exception, "putValue", TAG);
        }
    }

    /**
     * Filters on both the deletion flag and the type, but not on stock.
     */
    public List<Product> getAvailableProductsWithType(final ProductType productType, String orderBy, final boolean ascending) {
        try {
            QueryBuilder<Product, UUID> builder = products.queryBuilder();
            builder.where().eq("IsDeleted", false).and().eq("Type", productType);
            builder.orderBy(orderBy, ascending);
            return builder.query();
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "getAvailableProductsWithType", TAG);
        }
        return new ArrayList<>();
    }

    /**
     * The inner query keeps the 12 latest months by sorting them descending with a limit, and the
     * outer query puts those months back in ascending order.
     */
    public List<RevenueOverview> getRevenueOverview()
    {
        try {
            // CreateAt is read as text with the day at characters 1-2, the month at 4-5, the year
            // at 7-10 and the time from 12 on; these are reordered into year-month-day form so
            // strftime can reduce them to a year-month key.
            String rawQuery = "SELECT * " +
                    "FROM (" +
                        "SELECT strftime('%Y-%m', substr(CreateAt, 7, 4) || '-' || substr(CreateAt, 4, 2) || '-' || substr(CreateAt, 1, 2) || ' ' || substr(CreateAt, 12)) AS Month, " +
                        "SUM(Total) AS Total_Per_Month " +
                        "FROM Invoices " +
                        "GROUP BY Month " +
                        "ORDER BY Month DESC " +
                        "LIMIT 12" +
                        ")" +
                    "ORDER BY Month;";
            // Each row maps column 0 to the month and column 1 to the summed total;
            // try-with-resources closes the raw results after getResults has read them all.
            try (GenericRawResults<RevenueOverview> results = invoices.queryRaw(rawQuery, (columns, values) ->
            {
                RevenueOverview entry = new RevenueOverview();
                entry.setMonth(values[0]);
                entry.setRevenue(Double.parseDouble(values[1]));
                return entry;
            })) {
                return results.getResults();
            }
        } catch (Exception exception)
        {
            Logger.logException(exception, "getRevenueOverview", TAG);
        }
        return new ArrayList<>();
    }

    /**
     * Names need not be unique (two default products share one), so the first matching row is
     * returned, deleted ones included.
     */
    public Product getProductByName(String productName) {
        try {
            QueryBuilder<Product, UUID> builder = products.queryBuilder();
            builder.where().eq("Name", productName);
            return builder.queryForFirst();
        } catch (SQLException sqlException) {
            Logger.logException(sqlException, "getProductById", TAG);
        }
        return null;
    }

    /**
     * Only the batch number changes: no invoice is touched, but getAllInvoices with sorting then
     * shows just the new batch.
     */
    public void resetOrders() {
        int batchNumber = (int)SharedPreferencesManager.get(ApplicationContext.getContext(), "pref_key_batch_number", 0);
        ++batchNumber;
        SharedPreferencesManager.put(ApplicationContext.getContext(), "pref_key_batch_number", batchNumber);
    }
}
