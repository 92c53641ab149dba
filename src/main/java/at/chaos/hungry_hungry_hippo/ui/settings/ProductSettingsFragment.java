/*
 * Builds the product settings screen. A product-code switch is read from SharedPreferencesManager
 * and written back to it, one entry opens a revenue overview dialog filled from the database, and
 * another entry resets orders. Each entry is wired only if the resource contains it.
 */
package at.chaos.hungry_hungry_hippo.ui.settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.utility.ApplicationContext;
import at.chaos.hungry_hungry_hippo.utility.DialogBuilder;
import at.chaos.hungry_hungry_hippo.utility.Logger;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

public class ProductSettingsFragment extends PreferenceFragmentCompat {
    public static final String TAG = "ProductSettingsFragment";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_product, rootKey);

        SwitchPreferenceCompat requireCodePreferenceCompat = findPreference("pref_require_product_code");
        if (requireCodePreferenceCompat != null) {
            // Defaults to off when nothing is stored yet.
            requireCodePreferenceCompat.setChecked(SharedPreferencesManager.get(requireContext(), "pref_require_product_code", false));
            requireCodePreferenceCompat.setOnPreferenceChangeListener((pref, newValue) -> {
                SharedPreferencesManager.put(requireContext(), "pref_require_product_code", (boolean) newValue);
                return true;
            });
        }

        Preference revenueOverviewPreference = findPreference("pref_revenue_overview");
        if (revenueOverviewPreference != null) {
                revenueOverviewPreference.setOnPreferenceClickListener(preference -> {
                   try {
                       // Uses the application context, not the fragment's, and any exception from
                       // the query or the dialog is logged while the click still counts as
                       // handled.
                       DialogBuilder.showRevenueOverviewDialog(DatabaseService.getInstance(ApplicationContext.getContext()).getRevenueOverview());
                   } catch (Exception e) {
                        Logger.logException(e, "showRevenueOverviewPreference", TAG);
                   }
                    return true;
                });
        }

        Preference resetOrderPreference = findPreference("pref_reset_orders");
        if (resetOrderPreference != null) {
            resetOrderPreference.setOnPreferenceClickListener(preference -> {
                // Runs directly on tap, and exceptions here are not caught, unlike the revenue
                // entry above.
                DatabaseService.getInstance(requireContext()).resetOrders();
                return true;
            });
        }
    }
}
