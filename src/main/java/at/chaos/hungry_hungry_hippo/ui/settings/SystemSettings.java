/*
 * Builds the system settings screen. It shows the app version and the device IP address as
 * read-only summaries, starts an update check when the update entry is tapped, and keeps the
 * update URL editable, with its stored value or the updater's default as summary.
 */
package at.chaos.hungry_hungry_hippo.ui.settings;

import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.utility.ApplicationContext;
import at.chaos.hungry_hungry_hippo.utility.ApplicationUpdater;
import at.chaos.hungry_hungry_hippo.utility.NetworkUtility;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

public class SystemSettings extends PreferenceFragmentCompat {
    public static final String TAG = "SystemSettings";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_system, rootKey);

        Preference versionPreference = findPreference("pref_version_number");
        // The version summary is set once, when the screen is created.
        if(versionPreference != null)
            versionPreference.setSummary(ApplicationContext.Application.getAppVersion());

        Preference preference = findPreference("pref_check_for_update");
        if (preference != null)
            preference.setOnPreferenceClickListener(pref -> {
                // Returning true marks the click as handled.
                ApplicationUpdater.checkForUpdate();
                return true;
            });

        updateEditTextSummary("pref_update_url", ApplicationUpdater.DEFAULT_UPDATE_URL);

        // The IP is read once per creation, so a network change only shows after the screen is
        // rebuilt.
        Preference ipPreference = findPreference("pref_ip");
        if(ipPreference != null)
            ipPreference.setSummary(NetworkUtility.getIpAddress());
    }

    /**
     * Blank stored or entered values are shown as the default URL, while the raw value is what
     * gets stored.
     */
    private void updateEditTextSummary(String key, String defaultValue) {
        EditTextPreference editTextPreference = findPreference(key);
        if (editTextPreference != null) {
            String value = String.valueOf(SharedPreferencesManager.get(requireContext(), key, defaultValue));
            editTextPreference.setSummary(value.isEmpty() ? defaultValue : value);
            editTextPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                // Writes through SharedPreferencesManager before accepting the change, then
                // updates the summary.
                SharedPreferencesManager.put(requireContext(), key, newValue);

                editTextPreference.setSummary(newValue == null || newValue.toString().isEmpty() ? defaultValue : newValue.toString());
                return true;
            });
        }
    }
}
