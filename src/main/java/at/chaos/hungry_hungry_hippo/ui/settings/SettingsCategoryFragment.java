/*
 * Shows the settings categories as a selectable list and puts the chosen category's preference
 * fragment into the preference_fragment container. The selected index is saved under
 * "pref_settings_selection", restored each time the view is created, and passed to the adapter,
 * whose selection callback is updateSettingsCategory. That method highlights the row, stores the
 * index, maps the row title to a fragment class and swaps that fragment in through the parent
 * fragment manager.
 */
package at.chaos.hungry_hungry_hippo.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.databinding.FragmentCategoryListBinding;
import at.chaos.hungry_hungry_hippo.models.SettingsCategory;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;
import at.chaos.hungry_hungry_hippo.utility.adabter.SettingsRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SettingsCategoryFragment extends Fragment {
    public static final String TAG = "SettingsCategoryFragment";
    private FragmentCategoryListBinding binding;
    /**
     * Public and null until onCreateView runs.
     */
    public SettingsRecyclerViewAdapter settingsRecyclerViewAdapter;
    public List<SettingsCategory> settingsCategories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentCategoryListBinding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // Index 0, the first category, is used when nothing is stored.
        int selectedCategory = SharedPreferencesManager.get(requireContext(), "pref_settings_selection", 0);

        RecyclerView recyclerView = binding.categories;
        recyclerView.setLayoutManager(new LinearLayoutManager(super.getActivity()));

        // The order of the adds defines the stored index: 0 opens general, 2 opens printer and 7
        // opens ERP, so reordering these lines changes which screen a saved index opens.
        settingsCategories = new ArrayList<>();
        settingsCategories.add(new SettingsCategory(R.drawable.ic_general, getString(R.string.general), getString(R.string.Bestellungsdaten_uid_mwst)));
        settingsCategories.add(new SettingsCategory(R.drawable.ic_personal, getString(R.string.personal), getString(R.string.name_address_contact_information)));
        settingsCategories.add(new SettingsCategory(R.drawable.ic_printer, getString(R.string.printer), getString(R.string.adresse_port)));
        settingsCategories.add(new SettingsCategory(R.drawable.ic_products_settings, getString(R.string.product), getString(R.string.code_ein_ausblenden)));
        settingsCategories.add(new SettingsCategory(R.drawable.ic_system, getString(R.string.system), getString(R.string.version_updates)));
        settingsCategories.add(new SettingsCategory(R.drawable.ic_data_management, getString(R.string.data_management), getString(R.string.automatische_sicherungen_produkte_importieren_sicherung_wiederherstellen)));
        settingsCategories.add(new SettingsCategory(R.drawable.ic_ftp, getString(R.string.synchronisation), getString(R.string.benutzername_host_einstellungen_automatische_synchronisation)));
        settingsCategories.add(new SettingsCategory(R.drawable.ic_sync, getString(R.string.erp), getString(R.string.erp_subtitle)));

        // The adapter calls updateSettingsCategory with a row position, which must be a valid
        // index into settingsCategories.
        settingsRecyclerViewAdapter = new SettingsRecyclerViewAdapter(requireContext(), requireActivity(), selectedCategory, this::updateSettingsCategory);
        settingsRecyclerViewAdapter.setItems(settingsCategories);
        recyclerView.setAdapter(settingsRecyclerViewAdapter);

        // Opens the restored category at once, so the detail pane is filled on first display.
        updateSettingsCategory(selectedCategory);

        return view;
    }


    private void updateSettingsCategory(int position) {
        settingsRecyclerViewAdapter.setSelectedPosition(position);
        SharedPreferencesManager.put(requireContext(), "pref_settings_selection", position);
        PreferenceFragmentCompat fragment;
        // A stored index outside 0 to 7 throws IndexOutOfBoundsException here, before the fallback
        // below can reset it.
        String title = settingsCategories.get(position).getTitle();

        // Titles are matched case-insensitively against the same string resources used to build
        // the list, so each of the eight rows maps to one fragment.
        if (title.equalsIgnoreCase(getString(R.string.general)))
            fragment = new GeneralSettingsFragment();
        else if (title.equalsIgnoreCase(getString(R.string.personal)))
            fragment = new PersonalSettings();
        else if (title.equalsIgnoreCase(getString(R.string.printer)))
            fragment = new PrinterSettings();
        else if (title.equalsIgnoreCase(getString(R.string.product)))
            fragment = new ProductSettingsFragment();
        else if (title.equalsIgnoreCase(getString(R.string.system)))
            fragment = new SystemSettings();
        else if (title.equalsIgnoreCase(getString(R.string.data_management)))
            fragment = new DataManagementSettings();
        else if (title.equalsIgnoreCase(getString(R.string.synchronisation)))
            fragment = new FtpSettings();
        else if (title.equalsIgnoreCase(getString(R.string.erp)))
            fragment = new ErpSettingsFragment();
        else {
            // Resets only the saved index to the first category; the adapter highlight and the
            // shown fragment stay as they were.
            SharedPreferencesManager.put(requireContext(), "pref_settings_selection", 0);
            return;
        }

        // No back stack entry is added, so replace destroys the previous category fragment; for
        // PrinterSettings this runs onDestroy, which shuts down its executor.
        getParentFragmentManager()
                .beginTransaction()
                .replace(R.id.preference_fragment, fragment)
                .commit();
    }
}
