/*
 * Opens the app's SQLite database through OrmLite, creates the six model tables on first open,
 * migrates the invoice table on upgrade, and hands out one cached data access object per model.
 * Each getter fetches its DAO on first use and keeps it until close() clears the cache, so DAOs
 * obtained before close() should not be reused afterwards.
 */
package at.chaos.hungry_hungry_hippo.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import at.chaos.hungry_hungry_hippo.models.InventoryAmount;
import at.chaos.hungry_hungry_hippo.models.Invoice;
import at.chaos.hungry_hungry_hippo.models.LogEntry;
import at.chaos.hungry_hungry_hippo.models.Preference;
import at.chaos.hungry_hungry_hippo.models.Product;
import at.chaos.hungry_hungry_hippo.models.ProductInfo;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.UUID;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
    public static final String TAG = DatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "hhh.db";
    /**
     * Raising this number makes the framework call onUpgrade on databases stored with a lower
     * version, so each raise needs matching statements there.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * DAO cache fields: null until the matching getter runs, and reset to null by close().
     */
    private Dao<Product, UUID> products;
    private Dao<Invoice, UUID> invoices;
    private Dao<ProductInfo, UUID> productInfos;
    private Dao<InventoryAmount, UUID> inventoryAmounts;
    private Dao<LogEntry, UUID> logEntries;
    private Dao<Preference, String> preferences;

    public DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        // Tables are created one by one in this order; if one fails, the exception is logged and
        // the tables after it are not created, while the open still completes.
        try
        {
            TableUtils.createTable(connectionSource, Product.class);
            TableUtils.createTable(connectionSource, Invoice.class);
            TableUtils.createTable(connectionSource, ProductInfo.class);
            TableUtils.createTable(connectionSource, InventoryAmount.class);
            TableUtils.createTable(connectionSource, LogEntry.class);
            TableUtils.createTable(connectionSource, Preference.class);
        } catch (SQLException sqlException)
        {
            Log.e(TAG, sqlException.toString(), sqlException);
        }
    }

    /**
     * The statements run for any upgrade call without looking at oldVersion or newVersion, so they
     * expect the Invoices table to lack the OrderCount and Batch columns; every existing invoice
     * ends up in batch 0.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        // Adds the order count and batch columns to invoices and fills them from the existing numbers
        database.execSQL("ALTER TABLE Invoices ADD COLUMN OrderCount INTEGER NOT NULL DEFAULT 0;");
        database.execSQL("ALTER TABLE Invoices ADD COLUMN Batch INTEGER NOT NULL DEFAULT 0;");
        database.execSQL("UPDATE Invoices SET Batch = 0, OrderCount = CAST(Number AS INTEGER);");
    }

    @Override
    public void close()
    {
        // Clearing the cached DAOs before closing the connection source makes each getter call
        // getDao again after the helper is reopened.
        products = null;
        productInfos = null;
        invoices = null;
        inventoryAmounts = null;
        logEntries = null;
        preferences = null;

        super.close();
    }

    /**
     * Lazy getter: the first call asks OrmLite for the DAO and stores it, and later calls return
     * the same instance until close(); the other five getters follow the same pattern.
     */
    public Dao<Product, UUID> getProducts() throws SQLException
    {
        if (products == null)
        {
            products = getDao(Product.class);
        }
        return products;
    }

    public Dao<ProductInfo, UUID> getProductInfos() throws SQLException
    {
        if (productInfos == null)
        {
            productInfos = getDao(ProductInfo.class);
        }
        return productInfos;
    }

    public Dao<Invoice, UUID> getInvoices() throws SQLException
    {
        if (invoices == null)
        {
            invoices = getDao(Invoice.class);
        }
        return invoices;
    }

    public Dao<InventoryAmount, UUID> getInventoryAmounts() throws SQLException
    {
        if (inventoryAmounts == null)
        {
            inventoryAmounts = getDao(InventoryAmount.class);
        }
        return inventoryAmounts;
    }

    public Dao<LogEntry, UUID> getLogEntries() throws SQLException
    {
        if (logEntries == null)
        {
            logEntries = getDao(LogEntry.class);
        }
        return logEntries;
    }

    public Dao<Preference, String> getPreferences() throws SQLException
    {
        if (preferences == null)
        {
            preferences = getDao(Preference.class);
        }
        return preferences;
    }

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    /**
     * Static so the version can be read without opening a helper.
     */
    public static int getDatabaseVersion() {
        return DATABASE_VERSION;
    }
}
