/*
 * Uploads a freshly created backup zip over FTP, using the host, port, user and password stored in
 * shared preferences, and records how the upload went. execute is the scheduled entry point: it
 * syncs only when pref_enable_ftp_sync is on. checkConnection and sync each build their own
 * FTPClient, log in through login, and disconnect in a finally block whatever happens. Only sync
 * writes a status under LAST_SYNC_STATUS, with three lines: the time, a success or failure word,
 * and either the file name or the error message.
 */
package at.chaos.hungry_hungry_hippo.utility.scheduled_services;

import android.content.Context;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.utility.DateTimeParser;
import at.chaos.hungry_hungry_hippo.utility.Logger;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

/**
 * Uploads a fresh backup to the FTP server of the FTP settings. The daily run
 * (pref_enable_ftp_sync) does the same.
 */
public class FtpSyncService implements TimedExecutionService {
    public static final String TAG = FtpSyncService.class.getSimpleName();
    public static final String LAST_SYNC_STATUS = "pref_ftp_last_sync";
    private final Context context;

    public FtpSyncService(Context context) {
        // The application context outlives any Activity passed in, so this object never keeps a
        // screen alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean execute() {
        // A disabled sync counts as success, so the worker reports success rather than failure;
        // the short-circuit means sync is not even called then.
        return !SharedPreferencesManager.get(context, "pref_enable_ftp_sync", false) || sync();
    }

    /** Whether the server takes the user and password. */
    public boolean checkConnection() {
        FTPClient client = new FTPClient();
        try {
            return login(client);
        } catch (IOException | NumberFormatException e) {
            Logger.logException(e, "checkConnection", TAG);
            return false;
        } finally {
            disconnect(client);
        }
    }

    /** Uploads a fresh backup zip and keeps the outcome as the last sync status. */
    public boolean sync() {
        FTPClient client = new FTPClient();
        String message;
        boolean success = false;
        try {
            // The backup is made before connecting, so a failed login still leaves a new local
            // backup file behind.
            File backup = new BackupService(context).createBackup();
            // A rejected login is thrown as IOException so it reaches the same catch, and the
            // server's reply text ends up in the stored status message.
            if (!login(client)) throw new IOException(context.getString(R.string.ftp_connection_failed) + ": " + client.getReplyString().trim());
            client.enterLocalPassiveMode();
            // Binary mode stops ASCII line-ending conversion from altering the zip's bytes.
            client.setFileType(FTP.BINARY_FILE_TYPE);
            try (InputStream in = new FileInputStream(backup)) {
                // storeFile reports a refusal by returning false rather than throwing, so it is
                // turned into an IOException carrying the reply; the file goes into the login's
                // working directory under the backup's own name.
                if (!client.storeFile(backup.getName(), in)) throw new IOException(client.getReplyString().trim());
            }
            client.logout();
            message = backup.getName();
            success = true;
        } catch (IOException | NumberFormatException e) {
            Logger.logException(e, "sync", TAG);
            message = e.getMessage();
        } finally {
            disconnect(client);
        }
        // This runs after the finally block, so a status is stored for both outcomes, e.g. time,
        // then the failure word, then the exception message.
        SharedPreferencesManager.put(context, LAST_SYNC_STATUS, DateTimeParser.formatDateTime(new Date()) + "\n"
                + context.getString(success ? R.string.status_success : R.string.status_failure) + "\n" + message);
        return success;
    }

    /**
     * Connects with a 5000 ms connect timeout; the port is trimmed and parsed, and a non-numeric
     * value throws NumberFormatException. The result is the server's answer to the user and
     * password; a failed connect throws IOException.
     */
    private boolean login(FTPClient client) throws IOException {
        client.setConnectTimeout(5000);
        client.connect(SharedPreferencesManager.get(context, "pref_ftp_host", ""),
                Integer.parseInt(SharedPreferencesManager.get(context, "pref_ftp_port", context.getString(R.string._21)).trim()));
        return client.login(SharedPreferencesManager.get(context, "pref_ftp_username", ""),
                SharedPreferencesManager.get(context, "pref_ftp_password", ""));
    }

    /**
     * The isConnected check makes this harmless after a failed connect, and a failure while
     * closing is swallowed so it cannot hide the real result.
     */
    private static void disconnect(FTPClient client) {
        try {
            if (client.isConnected()) client.disconnect();
        } catch (IOException ignored) {
        }
    }
}
