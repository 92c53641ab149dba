package at.chaos.hungry_hungry_hippo.ui.settings;

import android.os.Bundle;

import at.chaos.hungry_hungry_hippo.R;

/**
 * Name, address, phone and mail, and whether name, phone and mail end the receipt's header.
 */
public class PersonalSettings extends BaseSettingsFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_personal, rootKey);
        bindEditText("pref_name", "");
        bindEditText("pref_address", "");
        bindEditText("pref_phone_number", "");
        bindEditText("pref_mail_address", "");
        bindSwitch("pref_show_name");
        bindSwitch("pref_show_phone_number");
        bindSwitch("pref_show_mail_address");
    }
}
