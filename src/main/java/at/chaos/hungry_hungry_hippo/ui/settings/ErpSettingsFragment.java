package at.chaos.hungry_hungry_hippo.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.erp.ErpClient;
import at.chaos.hungry_hungry_hippo.erp.ErpSchedule;
import at.chaos.hungry_hungry_hippo.erp.ErpSettings;
import at.chaos.hungry_hungry_hippo.erp.ErpSync;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

/**
 * Monthly sales to the ERP: switch, address, API key, start month and daily time, each change
 * applied to the schedule at once; the connection check, send now and the last sync's status.
 */
public class ErpSettingsFragment extends BaseSettingsFragment {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BroadcastReceiver syncChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showLastSync();
        }
    };
    private ErpSettings settings;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_erp, rootKey);
        settings = new ErpSettings(requireContext());

        SwitchPreferenceCompat enabled = findPreference(ErpSettings.ENABLED);
        enabled.setChecked(settings.isEnabled());
        enabled.setOnPreferenceChangeListener((preference, newValue) -> {
            SharedPreferencesManager.put(requireContext(), ErpSettings.ENABLED, (boolean) newValue);
            ErpSchedule.update(requireContext(), true);
            return true;
        });
        bindText(ErpSettings.URL, ErpSettings::isValidUrl, url -> url);
        bindText(ErpSettings.API_KEY, key -> true,
                key -> key.isEmpty() ? "" : getString(R.string.erp_api_key_hidden));
        bindText(ErpSettings.START_MONTH, month -> month.trim().isEmpty() || ErpSettings.parseMonth(month) != null,
                month -> month.trim().isEmpty() ? getString(R.string.erp_start_month_default) : month.trim());
        findPreference("pref_erp_sync_time").setSummary(
                getString(R.string.erp_sync_scheduled_for, settings.getHour(), settings.getMinute()));

        Preference check = findPreference(ErpSettings.CONNECTION_STATUS);
        check.setSummary(settings.getState(ErpSettings.CONNECTION_STATUS, ""));
        check.setOnPreferenceClickListener(preference -> {
            checkConnection(preference);
            return true;
        });
        findPreference("pref_erp_send_now").setOnPreferenceClickListener(preference -> {
            ErpSync.runInBackground(requireContext());
            return true;
        });
        showLastSync();
    }

    /**
     * A value that valid refuses is not stored; the summary shows summary(value).
     */
    private void bindText(String key, Predicate<String> valid, Function<String, String> summary) {
        EditTextPreference preference = findPreference(key);
        String value = settings.getState(key, "");
        preference.setText(value);
        preference.setSummary(summary.apply(value));
        preference.setOnPreferenceChangeListener((pref, newValue) -> {
            String text = newValue.toString();
            if (!valid.test(text)) {
                Toast.makeText(requireContext(), R.string.erp_invalid_value, Toast.LENGTH_LONG).show();
                return false;
            }
            settings.setState(key, text.trim());
            pref.setSummary(summary.apply(text));
            ErpSchedule.update(requireContext(), true);
            return true;
        });
    }

    /** 200, 401 and no answer are told apart; the outcome is kept as the check's summary. */
    private void checkConnection(Preference preference) {
        Context context = requireContext().getApplicationContext();
        executor.execute(() -> {
            ErpClient client = ErpClient.of(new ErpSettings(context));
            int status = client.isConfigured() ? client.ping() : 0;
            String result = context.getString(status == 200 ? R.string.erp_connection_successful
                    : status == 401 ? R.string.erp_key_rejected
                    : status == ErpClient.STATUS_NO_ANSWER ? R.string.erp_unreachable
                    : status == 0 ? R.string.erp_not_configured : R.string.erp_connection_failed);
            if (status > 0 && status != 200 && status != 401) result += " (" + status + ")";
            settings.setState(ErpSettings.CONNECTION_STATUS, result);
            String summary = result;
            mainHandler.post(() -> preference.setSummary(summary));
        });
    }

    private void showLastSync() {
        findPreference(ErpSettings.LAST_SYNC_STATUS).setSummary(
                settings.getState(ErpSettings.LAST_SYNC_STATUS, getString(R.string.erp_default_status)));
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(ErpSync.ACTION_ERP_SYNC_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(syncChanged, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(syncChanged, filter);
        }
        showLastSync();
    }

    @Override
    public void onStop() {
        requireContext().unregisterReceiver(syncChanged);
        super.onStop();
    }
}
