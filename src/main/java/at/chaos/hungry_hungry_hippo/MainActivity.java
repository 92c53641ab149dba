/*
 * Sets up the single activity: it inflates activity_main, links the bottom navigation and the
 * action bar to the NavController of the embedded NavHostFragment, and routes Up presses through
 * that controller.
 */
package at.chaos.hungry_hungry_hippo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The launcher screen: a bottom navigation with the four tabs over the navigation host.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Kept from onCreate so onSupportNavigateUp can pop the same back stack.
     */
    private NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // The four tab destinations are top level, so the action bar shows no Up arrow on any of
        // them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_create_invoice, R.id.navigation_invoices,
                R.id.navigation_products, R.id.navigation_settings).build();
        // The view with this id must be a NavHostFragment. Otherwise the cast fails, or a null
        // result makes the next line throw.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        navController = navHostFragment.getNavController();
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        // Tab selection navigates to the matching destination, and the selected tab follows
        // navigation.
        NavigationUI.setupWithNavController(navView, navController);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // When the controller has nothing to pop, the default Up handling runs instead.
        return navController.navigateUp() || super.onSupportNavigateUp();
    }
}
