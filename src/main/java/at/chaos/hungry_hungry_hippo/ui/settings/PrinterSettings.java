/*
 * Builds the printer settings screen from a preference resource. It keeps the printer IP, the port
 * and the voucher-printing switch in step with SharedPreferencesManager, and shows their stored
 * values as summaries. It also tests whether the stored printer IP is reachable, using one
 * background thread. This test runs once silently when the screen is created, and again with a
 * result dialog each time the check-connection entry is tapped. Each test posts its outcome to the
 * main thread, where the outcome is stored under "pref_printer_available" and shown as the check
 * entry's summary, and the executor is shut down in onDestroy.
 */
package at.chaos.hungry_hungry_hippo.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.utility.DialogBuilder;
import at.chaos.hungry_hungry_hippo.utility.Logger;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

import java.net.InetAddress;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PrinterSettings extends PreferenceFragmentCompat {
    public static final String TAG = "PrinterSettings";
    /**
     * One worker thread, so connection tests run one at a time in the order they are submitted and
     * never block the UI thread.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so that test results touch dialogs and preferences only on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read by the background task, so it must be assigned before any call to
     * checkPrinterConnection.
     */
    private Context context = null;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_printer, rootKey);
        // Set before the silent test below, because the worker reads this field instead of calling
        // requireContext.
        context = requireContext();

        updateEditTextSummary("pref_printer_ip", getString(R.string.default_printer_ip));
        updateEditTextSummary("pref_printer_port", getString(R.string.default_printer_port));
        setupPreferenceToggle("pref_print_vouchers");

        Preference checkPrinterPreference = findPreference("pref_printer_check_connection");
        if (checkPrinterPreference != null) {
            // Shows the result stored by the last finished test, or the unknown status if none is
            // stored yet.
            checkPrinterPreference.setSummary(SharedPreferencesManager.get(requireContext(), "pref_printer_available", requireContext().getString(R.string.status_unknown)));
            checkPrinterPreference.setOnPreferenceClickListener(preference -> {
                try {
                    checkPrinterConnection(true);
                } catch (Exception e) {
                    Logger.logException(e, "onCreatePreferences", TAG);
                }
                return true;
            });
        }

        try {
            // Silent test on every creation, so the summary refreshes without a dialog popping up.
            checkPrinterConnection(false);
        } catch (Exception e) {
            Logger.logException(e, "onCreatePreferences", TAG);
        }


    }

    private void checkPrinterConnection(boolean showDialog) {
        executorService.execute(() -> {
            String printerAddress = SharedPreferencesManager.get(context, "pref_printer_ip", context.getString(R.string.default_printer_ip));

            // The branches below overwrite status every time, so the unknown text never reaches
            // the UI from here; title and message keep their success texts only when the host
            // answers.
            String status = context.getString(R.string.status_unknown);
            String title = context.getString(R.string.connection_successful);
            String message = context.getString(R.string.connection_to_printer_established);

            try {
                // isReachable waits up to 3000 ms, and a name that cannot be resolved throws into
                // the catch, so both cases end with the same unavailable result.
                if (InetAddress.getByName(printerAddress).isReachable(3000)) {
                    Logger.logInfo("Connection to printer established. IP: " + printerAddress, TAG);
                    status = context.getString(R.string.status_available);
                } else {
                    status = context.getString(R.string.status_unavailable);
                    Logger.logWarning("Connection to printer could not be established. IP: " + printerAddress, TAG);
                    title = context.getString(R.string.connection_failed);
                    message = context.getString(R.string.printer_is_not_available);
                }
            } catch (Exception e) {
                Logger.logException(e, "checkPrinterConnection", TAG);
                status = context.getString(R.string.status_unavailable);
                title = context.getString(R.string.connection_failed);
                message = context.getString(R.string.printer_is_not_available);
            }

            // Copies are needed because the posted lambda may only capture effectively final
            // locals.
            final String finalTitle = title;
            final String finalMessage = message;
            final String finalStatus = status;
            mainHandler.post(() -> {
                if(showDialog)
                    DialogBuilder.showMessageDialog(context, finalTitle, finalMessage, context.getString(R.string.ok));

                SharedPreferencesManager.put(context, "pref_printer_available", finalStatus);
                // Unlike the null-checked lookup in onCreatePreferences, this throws
                // NullPointerException if the check entry is absent.
                Objects.<Preference>requireNonNull(findPreference("pref_printer_check_connection")).setSummary(finalStatus);
            });
        });
    }

    /**
     * Checks already queued still run; the thread ends after them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        executorService.shutdown();
    }

    private void updateEditTextSummary(String key, String defaultValue) {
        EditTextPreference editTextPreference = findPreference(key);
        if (editTextPreference != null) {
            // String.valueOf keeps the value non-null, and an empty stored string falls back to
            // the default summary.
            String value = String.valueOf(SharedPreferencesManager.get(requireContext(), key, defaultValue));
            editTextPreference.setSummary(value.isEmpty() ? defaultValue : value);
            editTextPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                // Stores the raw new value, so an empty entry is saved as empty while its summary
                // shows the default.
                SharedPreferencesManager.put(requireContext(), key, newValue);

                editTextPreference.setSummary(newValue == null || newValue.toString().isEmpty() ? defaultValue : newValue.toString());
                return true;
            });
        }
    }

    private void setupPreferenceToggle(String key) {
        SwitchPreferenceCompat preference = findPreference(key);
        if (preference != null) {
            preference.setChecked(SharedPreferencesManager.get(requireContext(), key, false));
            preference.setOnPreferenceChangeListener((pref, newValue) -> {
                // The cast relies on the switch delivering a Boolean as its new value.
                SharedPreferencesManager.put(requireContext(), key, (boolean) newValue);
                return true;
            });
        }
    }
}
