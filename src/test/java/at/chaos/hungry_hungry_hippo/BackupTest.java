/*
 * Tests backup, import, FTP sync and backup scheduling through the settings screen. Sales and
 * invoice counts are made through the UI helpers of AppTest. The FTP test starts an in-memory FTP
 * server on a free local port and checks that a wrong password, a bad port and then correct
 * settings produce the matching status texts. Background work is awaited by watching preference
 * summaries change.
 */
package at.chaos.hungry_hungry_hippo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import java.io.File;
import java.nio.file.Files;

import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

public class BackupTest extends AppTest {
    /**
     * Switches to the invoices tab as a side effect, since the list is read from that screen.
     */
    int invoices() {
        tab(R.id.navigation_invoices);
        return ((RecyclerView) activity.findViewById(R.id.invoices)).getAdapter().getItemCount();
    }

    /**
     * Sells one Kaffee paid with 5 and skips printing.
     */
    void sell() {
        tab(R.id.navigation_create_invoice);
        add("Kaffee");
        checkout(false, 5);
    }

    @Test
    public void aBackupIsImportedBackWithoutTheLaterSale() throws Exception {
        start();
        PreferenceFragmentCompat screen = settings(5);
        // The summary from before is kept so that awaitSummary can tell when the background backup
        // has finished.
        String before = String.valueOf(screen.findPreference("pref_last_backup_status").getSummary());
        screen.findPreference("pref_create_backup").performClick();
        assertTrue(awaitSummary(screen, "pref_last_backup_status", before).contains(activity.getString(R.string.status_success)));

        sell();
        assertEquals(1, invoices());
        // The latest backup was made before the sale, so importing it brings the invoice count
        // back to 0.
        settings(5).findPreference("pref_import_latest_backup").performClick();
        assertEquals(activity.getString(R.string.import_successful), message(dialog()));
        assertEquals(0, invoices());
    }

    @Test
    public void aBrokenImportKeepsTheData() throws Exception {
        start();
        sell();
        settings(5).findPreference("pref_import_backup").performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File broken = new File(activity.getCacheDir(), "broken.zip");
        // Plain text named .zip, so the import must fail, and the sale made before must survive.
        Files.write(broken.toPath(), "no backup".getBytes());
        // Delivers the file as the result of the content picker the preference opened.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        idle();
        assertEquals(activity.getString(R.string.import_failed_restoring_system), message(dialog()));
        assertEquals(1, invoices());
    }

    @Test
    public void syncNowUploadsABackupToTheFtpServer() throws Exception {
        FakeFtpServer server = new FakeFtpServer();
        // Port 0 lets the server pick a free port, which is read back after start.
        server.setServerControlPort(0);
        // The user's home is /backups, so the upload lands in that directory.
        server.addUserAccount(new UserAccount("hippo", "secret", "/backups"));
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        files.add(new DirectoryEntry("/backups"));
        server.setFileSystem(files);
        server.start();
        try {
            start();
            PreferenceFragmentCompat screen = settings(6);
            change(screen.findPreference("pref_ftp_host"), "127.0.0.1");
            change(screen.findPreference("pref_ftp_port"), String.valueOf(server.getServerControlPort()));
            change(screen.findPreference("pref_ftp_username"), "hippo");
            change(screen.findPreference("pref_ftp_password"), "wrong");
            screen.findPreference("pref_ftp_check_connection").performClick();
            // The check's summary starts out null, so "null" is the value to wait past.
            assertEquals(activity.getString(R.string.ftp_connection_failed), awaitSummary(screen, "pref_ftp_check_connection", "null"));
            change(screen.findPreference("pref_ftp_password"), "secret");
            screen.findPreference("pref_ftp_check_connection").performClick();
            assertEquals(activity.getString(R.string.ftp_connection_successful),
                    awaitSummary(screen, "pref_ftp_check_connection", activity.getString(R.string.ftp_connection_failed)));

            // The letter l makes the port fail to parse; both the check and the sync must report
            // failure instead of crashing.
            change(screen.findPreference("pref_ftp_port"), "2l31");
            screen.findPreference("pref_ftp_check_connection").performClick();
            assertEquals(activity.getString(R.string.ftp_connection_failed),
                    awaitSummary(screen, "pref_ftp_check_connection", activity.getString(R.string.ftp_connection_successful)));
            String before = String.valueOf(screen.findPreference("pref_ftp_last_sync").getSummary());
            screen.findPreference("pref_ftp_sync_now").performClick();
            // The failure status becomes the new baseline, so the next wait detects the success
            // status that replaces it.
            before = awaitSummary(screen, "pref_ftp_last_sync", before);
            assertTrue(before.contains(activity.getString(R.string.status_failure)));

            change(screen.findPreference("pref_ftp_port"), String.valueOf(server.getServerControlPort()));
            screen.findPreference("pref_ftp_sync_now").performClick();
            assertTrue(awaitSummary(screen, "pref_ftp_last_sync", before).contains(activity.getString(R.string.status_success)));
            assertEquals(1, files.listFiles("/backups").size());
            // Exactly one upload, named backup_ followed by 8 digits, an underscore, 6 digits and
            // .zip.
            assertTrue(files.listNames("/backups").get(0).toString().matches("backup_\\d{8}_\\d{6}\\.zip"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void aPickedTimeQueuesTheDailyBackup() {
        start();
        settings(5).findPreference("pref_schedule_backup").performClick();
        TimePickerDialog picker = (TimePickerDialog) dialog();
        // 04:30 is picked and confirmed; the hour and minute are stored separately.
        picker.updateTime(4, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(4, (int) SharedPreferencesManager.get(activity, "pref_backup_scheduled_hour", 0));
        assertEquals(30, (int) SharedPreferencesManager.get(activity, "pref_backup_scheduled_minute", 0));
        // The unique work name and the tag are both "BackupService".
        WorkInfo work = getUnchecked(WorkManager.getInstance(activity).getWorkInfosForUniqueWork("BackupService"));
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        assertTrue(work.getTags().contains("BackupService"));
    }

    /**
     * Returns the first WorkInfo; an interrupted or failed future, or an empty list, becomes an
     * AssertionError, so the test fails instead of having to declare checked exceptions.
     */
    static WorkInfo getUnchecked(com.google.common.util.concurrent.ListenableFuture<java.util.List<WorkInfo>> future) {
        try {
            return future.get().get(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
