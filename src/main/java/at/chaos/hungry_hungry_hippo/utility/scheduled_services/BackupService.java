/*
 * Zips the database's folder into time-stamped files in the external "backups" folder and keeps
 * the last result in preferences. createBackup and importBackup both call
 * DatabaseService.resetInstance before touching the files. An import unpacks into a sibling folder
 * and test-opens it read-only. It then renames the live folder aside and moves the new one in, and
 * moves the old folder back when a step fails. execute is the scheduled entry point.
 */
package at.chaos.hungry_hungry_hippo.utility.scheduled_services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipOutputStream;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.utility.DateTimeParser;
import at.chaos.hungry_hungry_hippo.utility.Logger;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;
import at.chaos.hungry_hungry_hippo.utility.ZipUtility;

/**
 * Backups of the database folder as zip files in the app's backup folder, and their import. The
 * daily run (pref_enable_database_backup) creates one.
 */
public class BackupService implements TimedExecutionService {
    public static final String TAG = BackupService.class.getSimpleName();
    public static final String LAST_BACKUP_STATUS = "pref_last_backup_status";
    private final Context context;

    public BackupService(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean execute() {
        // Returns true without making a backup while the setting is off.
        if (!SharedPreferencesManager.get(context, "pref_enable_database_backup", false)) return true;
        try {
            createBackup();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public File getBackupFolder() {
        File folder = context.getExternalFilesDir("backups");
        // Does nothing when the folder already exists.
        folder.mkdirs();
        return folder;
    }

    /** The newest backup, or null when there is none. */
    public File getLatestBackup() {
        File latest = null;
        File[] backups = getBackupFolder().listFiles((dir, name) -> name.endsWith(".zip"));
        for (File backup : backups == null ? new File[0] : backups) {
            // Names carry the time as yyyyMMdd_HHmmss, from year down to second, so a greater name
            // is always a newer backup.
            if (latest == null || backup.getName().compareTo(latest.getName()) > 0) latest = backup;
        }
        return latest;
    }

    /** Closes the database and zips its folder. */
    public File createBackup() throws IOException {
        File folder = databaseFile().getParentFile();
        // Two backups in the same second get the same name, and the second one overwrites the
        // first.
        File backup = new File(getBackupFolder(), "backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date()) + ".zip");
        DatabaseService.resetInstance();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(backup))) {
            ZipUtility.zipFolderRecursively(folder, folder.getName(), zip);
        } catch (IOException e) {
            backup.delete();
            Logger.logException(e, "createBackup", TAG);
            setStatus(false, e.getMessage());
            throw e;
        }
        setStatus(true, backup.getName());
        return backup;
    }

    /**
     * Replaces the database with the one in backup and reopens it. The backup is unpacked beside
     * the database and checked first; anything that does not open as this app's database leaves
     * the previous one in place and throws.
     */
    public void importBackup(File backup) throws IOException {
        File database = databaseFile();
        File folder = database.getParentFile();
        // Both work folders sit beside the database folder; for example, "databases" gets
        // "databases.import" and "databases.previous". Keeping them in the same parent lets
        // renameTo move folders without copying.
        File staging = new File(folder.getParentFile(), folder.getName() + ".import");
        File previous = new File(folder.getParentFile(), folder.getName() + ".previous");
        // Clears staging left by an earlier run before unzipping into it.
        deleteRecursively(staging);
        try {
            ZipUtility.unzipFile(backup.getPath(), staging.getPath());
            // The zip's top entry is the database folder's name, as createBackup writes it.
            File imported = new File(staging, folder.getName());
            // Opening and counting Products throws for a file that is not SQLite or lacks that
            // table; the database is closed before the swap.
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(imported, database.getName()).getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
                db.rawQuery("SELECT COUNT(*) FROM Products", null).close();
            }
            // Closes the live database before its folder is renamed.
            DatabaseService.resetInstance();
            deleteRecursively(previous);
            // The live folder is moved aside first, then the staged one is moved in.
            if (!folder.renameTo(previous) || !imported.renameTo(folder)) throw new IOException("Unable to replace the database");
        } catch (Exception e) {
            // If the live folder was already moved aside, it is moved back. The instance is then
            // reset so the next getInstance reopens the database.
            if (!folder.exists()) previous.renameTo(folder);
            DatabaseService.resetInstance();
            Logger.logException(e, "importBackup", TAG);
            // Every failure, unchecked ones included, reaches the caller as an IOException with
            // the localized message.
            throw new IOException(context.getString(R.string.import_failed_restoring_system), e);
        } finally {
            // Runs on success and on failure.
            deleteRecursively(staging);
        }
        // The old folder is deleted only after the swap has succeeded.
        deleteRecursively(previous);
        Logger.logInfo("Imported " + backup.getName(), TAG);
    }

    private File databaseFile() {
        return context.getDatabasePath(DatabaseService.getInstance(context).getDatabaseName());
    }

    private void setStatus(boolean success, String message) {
        // Three lines: the time, the success or failure text, and the file name or exception
        // message.
        SharedPreferencesManager.put(context, LAST_BACKUP_STATUS, DateTimeParser.formatDateTime(new Date()) + "\n"
                + context.getString(success ? R.string.status_success : R.string.status_failure) + "\n" + message);
    }

    /**
     * Deletes children first; for a plain file listFiles gives null, so only the file itself is
     * deleted.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteRecursively(child);
        file.delete();
    }
}
