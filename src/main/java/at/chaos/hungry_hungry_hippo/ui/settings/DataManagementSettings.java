package at.chaos.hungry_hungry_hippo.ui.settings;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.models.ImportType;
import at.chaos.hungry_hungry_hippo.utility.DialogBuilder;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;
import at.chaos.hungry_hungry_hippo.utility.scheduled_services.BackupScheduler;
import at.chaos.hungry_hungry_hippo.utility.scheduled_services.BackupService;

/**
 * Backups: create one now, import the latest or a picked one, the daily backup and the last
 * backup's status.
 */
public class DataManagementSettings extends BaseSettingsFragment {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ActivityResultLauncher<String> pickBackup =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::importPicked);
    private BackupService backupService;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_data_management, rootKey);
        backupService = new BackupService(requireContext());
        findPreference("pref_create_backup").setOnPreferenceClickListener(preference -> {
            executor.execute(() -> {
                try {
                    backupService.createBackup();
                } catch (IOException ignored) {
                    // the status says so
                }
                mainHandler.post(this::showStatus);
            });
            return true;
        });
        findPreference("pref_import_latest_backup").setOnPreferenceClickListener(preference -> {
            importBackup(ImportType.Latest, null);
            return true;
        });
        findPreference("pref_import_backup").setOnPreferenceClickListener(preference -> {
            pickBackup.launch("application/zip");
            return true;
        });
        bindSwitch("pref_enable_database_backup", enabled -> {
            if (enabled) {
                new BackupScheduler(requireContext()).scheduleTask(
                        SharedPreferencesManager.get(requireContext(), "pref_backup_scheduled_hour", 12),
                        SharedPreferencesManager.get(requireContext(), "pref_backup_scheduled_minute", 12),
                        BackupService.class.getSimpleName());
            }
        });
        showStatus();
    }

    private void importPicked(Uri uri) {
        if (uri == null) {
            DialogBuilder.showMessageDialog(requireContext(), getString(R.string.import_backup), getString(R.string.no_file_selected), getString(R.string.ok));
            return;
        }
        File copy = new File(requireContext().getCacheDir(), "import.zip");
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | NullPointerException e) {
            DialogBuilder.showErrorDialog(requireContext(), getString(R.string.error), getString(R.string.import_failed_restoring_system));
            return;
        }
        importBackup(ImportType.Manual, copy);
    }

    /** Latest takes the newest backup; Manual the given file. */
    private void importBackup(ImportType type, File file) {
        File backup = type == ImportType.Latest ? backupService.getLatestBackup() : file;
        if (backup == null) {
            DialogBuilder.showMessageDialog(requireContext(), getString(R.string.import_backup), getString(R.string.no_file_selected), getString(R.string.ok));
            return;
        }
        try {
            backupService.importBackup(backup);
            DialogBuilder.showMessageDialog(requireContext(), getString(R.string.import_backup), getString(R.string.import_successful), getString(R.string.ok));
        } catch (IOException e) {
            DialogBuilder.showErrorDialog(requireContext(), getString(R.string.error), getString(R.string.import_failed_restoring_system));
        }
    }

    private void showStatus() {
        File latest = backupService.getLatestBackup();
        findPreference("pref_import_latest_backup").setSummary(latest == null ? getString(R.string.no_file_selected) : latest.getName());
        findPreference("pref_last_backup_status").setSummary(
                SharedPreferencesManager.get(requireContext(), BackupService.LAST_BACKUP_STATUS, getString(R.string.status_unknown)));
    }
}
