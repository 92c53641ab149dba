package at.chaos.hungry_hungry_hippo.ui.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;
import at.chaos.hungry_hungry_hippo.utility.scheduled_services.FtpSyncScheduler;
import at.chaos.hungry_hungry_hippo.utility.scheduled_services.FtpSyncService;

/**
 * FTP synchronisation: server, user and password, the connection check, sync now, the daily sync
 * and the last sync's status. Network work runs off the main thread.
 */
public class FtpSettings extends BaseSettingsFragment {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_ftp, rootKey);
        FtpSyncService ftpSyncService = new FtpSyncService(requireContext());
        bindEditText("pref_ftp_host", "");
        bindEditText("pref_ftp_port", getString(R.string._21));
        bindEditText("pref_ftp_username", "");

        EditTextPreference password = findPreference("pref_ftp_password");
        password.setOnPreferenceChangeListener((preference, newValue) -> {
            SharedPreferencesManager.put(requireContext(), "pref_ftp_password", newValue.toString());
            return true;
        });

        Preference check = findPreference("pref_ftp_check_connection");
        check.setOnPreferenceClickListener(preference -> {
            executor.execute(() -> {
                boolean connected = ftpSyncService.checkConnection();
                mainHandler.post(() -> check.setSummary(connected ? R.string.ftp_connection_successful : R.string.ftp_connection_failed));
            });
            return true;
        });
        findPreference("pref_ftp_sync_now").setOnPreferenceClickListener(preference -> {
            executor.execute(() -> {
                ftpSyncService.sync();
                mainHandler.post(this::showStatus);
            });
            return true;
        });
        bindSwitch("pref_enable_ftp_sync", enabled -> {
            if (enabled) {
                new FtpSyncScheduler(requireContext()).scheduleTask(
                        SharedPreferencesManager.get(requireContext(), "pref_ftp_sync_scheduled_hour", 12),
                        SharedPreferencesManager.get(requireContext(), "pref_ftp_sync_scheduled_minute", 12),
                        FtpSyncService.class.getSimpleName());
            }
        });
        showStatus();
    }

    private void showStatus() {
        findPreference(FtpSyncService.LAST_SYNC_STATUS).setSummary(
                SharedPreferencesManager.get(requireContext(), FtpSyncService.LAST_SYNC_STATUS, getString(R.string.status_unknown)));
    }
}
