package at.chaos.hungry_hungry_hippo.ui.settings;

import android.os.Bundle;

import at.chaos.hungry_hungry_hippo.R;

public class DataManagementSettings extends BaseSettingsFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_data_management, rootKey);
    }
}
