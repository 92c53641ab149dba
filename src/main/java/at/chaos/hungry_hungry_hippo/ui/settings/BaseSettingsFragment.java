package at.chaos.hungry_hungry_hippo.ui.settings;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import java.util.function.Consumer;

import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

/**
 * Shows and writes preferences through the app's own store (SharedPreferencesManager), the way
 * PrinterSettings does.
 */
public abstract class BaseSettingsFragment extends PreferenceFragmentCompat {
    /**
     * The summary shows the stored text, or defaultValue while it is empty.
     */
    protected EditTextPreference bindEditText(String key, String defaultValue) {
        EditTextPreference preference = findPreference(key);
        if (preference != null) {
            String value = String.valueOf(SharedPreferencesManager.get(requireContext(), key, defaultValue));
            preference.setText(value);
            preference.setSummary(value.isEmpty() ? defaultValue : value);
            preference.setOnPreferenceChangeListener((pref, newValue) -> {
                SharedPreferencesManager.put(requireContext(), key, newValue.toString());
                preference.setSummary(newValue.toString().isEmpty() ? defaultValue : newValue.toString());
                return true;
            });
        }
        return preference;
    }

    protected void bindSwitch(String key) {
        bindSwitch(key, null);
    }

    /**
     * The switch is off while nothing is stored; onChange, when given, gets each new state after
     * it is stored.
     */
    protected void bindSwitch(String key, Consumer<Boolean> onChange) {
        SwitchPreferenceCompat preference = findPreference(key);
        if (preference != null) {
            preference.setChecked(SharedPreferencesManager.get(requireContext(), key, false));
            preference.setOnPreferenceChangeListener((pref, newValue) -> {
                SharedPreferencesManager.put(requireContext(), key, (boolean) newValue);
                if (onChange != null) onChange.accept((boolean) newValue);
                return true;
            });
        }
    }
}
