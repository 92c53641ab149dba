/*
 * Builds a version-one database by hand: it drops two columns, inserts an invoice and sets the
 * schema version to 1. It then starts the app and checks that the invoice still shows in the list
 * with its number and date.
 */
package at.chaos.hungry_hungry_hippo;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

import java.util.UUID;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;

public class UpgradeTest extends AppTest {
    @Test
    public void invoicesOfAVersionOneDatabaseShowAfterTheUpgrade() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Drops the shared DatabaseService before the database file is edited directly.
        DatabaseService.resetInstance();
        // Version 1 had no OrderCount and no Batch.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("hhh.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            db.execSQL("ALTER TABLE Invoices DROP COLUMN OrderCount");
            db.execSQL("ALTER TABLE Invoices DROP COLUMN Batch");
            // Number '17' is stored without padding, and the list shows it as 017.
            db.execSQL("INSERT INTO Invoices (Id, Number, CreateAt, Total, Tax, TaxAmount, GivenAmount) VALUES (?, '17', '01.03.2025 12:00:00', 9.5, 20, 1.9, 10)",
                    new Object[]{UUID.randomUUID().toString()});
            // Marks the file as version 1, so opening it through the app runs the upgrade.
            db.setVersion(1);
        }

        start();
        tab(R.id.navigation_invoices);
        assertEquals("017", text(row(R.id.invoices, 0), R.id.invoice_number));
        assertEquals("01.03.2025 12:00:00", text(row(R.id.invoices, 0), R.id.invoice_date));
    }
}
