package at.chaos.hungry_hungry_hippo.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.databinding.FragmentSettingsBinding;

/**
 * The settings tab: the category list beside the chosen category's preference screen. Where both
 * do not fit, the list slides away once a category is picked and back brings it again.
 */
public class SettingsFragment extends Fragment {
    private FragmentSettingsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            private boolean restored;

            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle state) {
                // The first screen is the restored one; later ones are the user's picks.
                if (f instanceof PreferenceFragmentCompat && binding != null) {
                    if (restored) binding.slidingPane.openPane();
                    restored = true;
                }
            }
        }, false);
        // Back slides the category list in again before it leaves the tab.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding != null && binding.slidingPane.isSlideable() && binding.slidingPane.isOpen()) {
                    binding.slidingPane.closePane();
                } else {
                    setEnabled(false);
                    requireActivity().onBackPressed();
                    setEnabled(true);
                }
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSettingsBinding.inflate(inflater, container, false);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.category_list, new SettingsCategoryFragment())
                    .commit();
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
