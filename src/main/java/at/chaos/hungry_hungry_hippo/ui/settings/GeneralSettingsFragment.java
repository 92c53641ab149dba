package at.chaos.hungry_hungry_hippo.ui.settings;

import android.os.Bundle;

import androidx.preference.EditTextPreference;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

/**
 * Tax, flat-rate mode, the sterilisation protocol id and the receipt's title, subtitle, UID number
 * and company URL.
 */
public class GeneralSettingsFragment extends BaseSettingsFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_general, rootKey);
        bindEditText("pref_tax_value", "20.0");
        bindSwitch("pref_enable_flat_rate_mode");
        bindSwitch("pref_show_sterilisation_protocol_id");
        bindEditText("pref_invoice_title", "Example Farm");
        bindEditText("pref_invoice_subtitle", "Hungriges Nilpferd");
        bindEditText("pref_uid_number", "UID1234423432413");
        bindEditText("pref_company_url", "www.example-farm.example");

        // The protocol id is counted on as a number by the sell screen, so it is stored as one.
        EditTextPreference protocolId = findPreference("pref_steri_protocol_id");
        if (protocolId != null) {
            String value = String.valueOf((int) SharedPreferencesManager.get(requireContext(), "pref_steri_protocol_id", 1));
            protocolId.setText(value);
            protocolId.setSummary(value);
            protocolId.setOnPreferenceChangeListener((preference, newValue) -> {
                try {
                    int id = Integer.parseInt(newValue.toString().trim());
                    SharedPreferencesManager.put(requireContext(), "pref_steri_protocol_id", id);
                    protocolId.setSummary(String.valueOf(id));
                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            });
        }
    }
}
