package at.chaos.hungry_hungry_hippo.ui.settings;

import android.os.Bundle;

import at.chaos.hungry_hungry_hippo.R;

public class ErpSettingsFragment extends BaseSettingsFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_erp, rootKey);
    }
}
