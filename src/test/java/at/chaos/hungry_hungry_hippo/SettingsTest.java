/*
 * Checks the settings screens and the update check through the running app. settings(i) opens the
 * i-th category and returns its preference fragment, and change() enters a value. A second start()
 * relaunches the activity to show that the chosen category and the entered values persist. The
 * update tests point the update URL at a local ReleaseServer, click the check preference, and poll
 * the main looper in 50 ms steps until a new dialog or a started activity appears.
 */
package at.chaos.hungry_hungry_hippo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.models.Invoice;
import at.chaos.hungry_hungry_hippo.ui.settings.DataManagementSettings;
import at.chaos.hungry_hungry_hippo.ui.settings.ErpSettingsFragment;
import at.chaos.hungry_hungry_hippo.ui.settings.FtpSettings;
import at.chaos.hungry_hungry_hippo.ui.settings.GeneralSettingsFragment;
import at.chaos.hungry_hungry_hippo.ui.settings.PersonalSettings;
import at.chaos.hungry_hungry_hippo.ui.settings.PrinterSettings;
import at.chaos.hungry_hungry_hippo.ui.settings.ProductSettingsFragment;
import at.chaos.hungry_hungry_hippo.ui.settings.SystemSettings;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

public class SettingsTest extends AppTest {
    @Test
    public void everyCategoryOpensItsScreenAndTheChoiceIsRemembered() {
        start();
        tab(R.id.navigation_settings);
        // The classes are listed in category order, and entry i must be the screen that row i of
        // the categories list opens.
        Class<?>[] screens = {GeneralSettingsFragment.class, PersonalSettings.class, PrinterSettings.class,
                ProductSettingsFragment.class, SystemSettings.class, DataManagementSettings.class, FtpSettings.class,
                ErpSettingsFragment.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], settings(i).getClass());
            assertTrue(row(R.id.categories, i).isSelected());
        }
        // Leaves the FTP category chosen so the relaunch below can be checked against it.
        settings(6);

        // After the activity is relaunched, the settings tab must reopen at FTP with its row still
        // marked.
        start();
        tab(R.id.navigation_settings);
        assertEquals(FtpSettings.class, screen().getChildFragmentManager().findFragmentById(R.id.preference_fragment).getClass());
        assertTrue(row(R.id.categories, 6).isSelected());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onASmallScreenBackSlidesTheCategoriesInAgain() {
        start();
        tab(R.id.navigation_settings);
        SlidingPaneLayout pane = activity.findViewById(R.id.sliding_pane);
        assertFalse(pane.isOpen());
        tapRow(R.id.categories, 2);
        slide();
        assertTrue(pane.isOpen());
        // Back first closes the pane and keeps the settings destination instead of leaving it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        slide();
        assertFalse(pane.isOpen());
        assertEquals(R.id.navigation_settings, destination());
    }

    /** The pane slides as frames are drawn. */
    void slide() {
        // The 1×1 bitmap only serves as a target for draw(), and nothing is read from it.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        // Forty frames of 20 ms each give the animation 800 ms of looper time.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void taxAndFlatRateModeReachTheSaleAndItsDetails() {
        start();
        // With the tax rate set to 10%, a 2,50 € coffee carries 0,25 of tax on its detail screen.
        change(settings(0).findPreference("pref_tax_value"), "10");
        tab(R.id.navigation_create_invoice);
        add("Kaffee");
        checkout(false, 5);
        tab(R.id.navigation_invoices);
        tapRow(R.id.invoices, 0);
        assertEquals("MwSt. 10%", text(screen().getView(), R.id.tax_label));
        assertEquals("0,25", text(screen().getView(), R.id.tax_value));

        tab(R.id.navigation_settings);
        // The click flips the flat-rate switch, so the next sale is stored without tax and its
        // detail screen hides the tax label.
        settings(0).findPreference("pref_enable_flat_rate_mode").performClick();
        tab(R.id.navigation_create_invoice);
        add("Kaffee");
        checkout(false, 5);
        tab(R.id.navigation_invoices);
        tapRow(R.id.invoices, 0);
        assertEquals(View.GONE, screen().getView().findViewById(R.id.tax_label).getVisibility());
        // Row 0 of this list must be the second, flat-rate sale, since the first one was taxed at
        // 10%.
        List<Invoice> invoices = DatabaseService.getInstance(activity).getAllInvoices("Number", false);
        assertEquals(0.0, invoices.get(0).getTax(), 0);
    }

    @Test
    public void personalDataIsKeptForTheReceipt() {
        start();
        PreferenceFragmentCompat personal = settings(1);
        change(personal.findPreference("pref_name"), "Maria Huber");
        personal.findPreference("pref_show_name").performClick();
        // The name preference shows its stored value as its summary.
        assertEquals("Maria Huber", personal.findPreference("pref_name").getSummary());

        // After the relaunch, both values are read straight from the shared preferences.
        start();
        assertEquals("Maria Huber", SharedPreferencesManager.get(activity, "pref_name", ""));
        assertTrue(SharedPreferencesManager.get(activity, "pref_show_name", false));
    }

    @Test
    public void systemShowsVersionAndAddress() {
        start();
        PreferenceFragmentCompat system = settings(4);
        assertEquals("1.0.0", system.findPreference("pref_version_number").getSummary());
        // The address must be four dot-separated groups of digits, as in an IPv4 address.
        assertTrue(system.findPreference("pref_ip").getSummary().toString().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
    }

    @Test
    public void checkForUpdateDownloadsAndInstallsANewerRelease() throws Exception {
        // The server offers v1.0.1 with an .apk asset, which is newer than the 1.0.0 the system
        // screen reports.
        try (ReleaseServer server = new ReleaseServer("v1.0.1", "hippo.apk")) {
            checkForUpdate(server.url());
            assertEquals(activity.getString(R.string.a_new_version_is_available_do_you_want_to_download_and_install_it), message(dialog()));
            press(dialog(), android.content.DialogInterface.BUTTON_POSITIVE);
            Intent install = null;
            // Polls up to 100 × 50 ms = 5 s for the download to finish and the install activity to
            // start; install stays null until then.
            for (int i = 0; i < 100 && install == null; i++) {
                Thread.sleep(50);
                idle();
                install = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded file is handed over through the app's content provider under
            // updates/, keeping the asset's file name.
            assertEquals("content://at.chaos.hungry_hungry_hippo.provider/updates/hippo.apk", install.getData().toString());
        }
    }

    @Test
    public void checkForUpdateSaysWhatItFound() throws Exception {
        // The offered tag matches the installed version, so no update is offered.
        try (ReleaseServer server = new ReleaseServer("v1.0.0", "hippo.apk")) {
            checkForUpdate(server.url());
            assertEquals(activity.getString(R.string.you_already_have_the_latest_version), message(dialog()));
        }
        // The tag is newer, but the only asset is a .zip, so no installable file is found.
        try (ReleaseServer server = new ReleaseServer("v1.0.1", "hippo.zip")) {
            checkForUpdate(server.url());
            assertEquals(activity.getString(R.string.apk_file_not_found_in_release), message(dialog()));
            // Appending 0 to the port's digits gives a port this server does not listen on (for
            // example 40000 becomes 400000), so the check fails.
            checkForUpdate("http://127.0.0.1:" + server.port() + "0/none");
            assertEquals(activity.getString(R.string.failed_to_check_for_updates), message(dialog()));
        }
    }

    /**
     * Opens the system screen, sets the update URL and clicks the check. It starts the app only
     * when no activity is running yet, so repeated calls within one test reuse the same activity.
     */
    void checkForUpdate(String url) throws InterruptedException {
        if (activity == null) start();
        PreferenceFragmentCompat system = settings(4);
        change(system.findPreference("pref_update_url"), url);
        // Keeps the dialog shown before the click; the loop waits until dialog() returns a
        // different one or 5 s have passed.
        android.app.Dialog before = dialog();
        system.findPreference("pref_check_for_update").performClick();
        for (int i = 0; i < 100 && dialog() == before; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /** The release API: the latest release names one asset, served from here too. */
    static class ReleaseServer implements AutoCloseable {
        final com.sun.net.httpserver.HttpServer server;

        ReleaseServer(String tag, String asset) throws java.io.IOException {
            // Port 0 lets the system pick a free port, which port() reads back.
            server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // A path ending in the asset name gets a two-byte body, and any other path gets
                // the release JSON, whose download URL points back at this server. port() is read
                // on each request, after the server field has been set.
                byte[] body = exchange.getRequestURI().getPath().endsWith(asset) ? new byte[]{'P', 'K'}
                        : ("{\"tag_name\":\"" + tag + "\",\"assets\":[{\"name\":\"" + asset
                        + "\",\"browser_download_url\":\"http://127.0.0.1:" + port() + "/" + asset + "\"}]}").getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }

        int port() {
            return server.getAddress().getPort();
        }

        String url() {
            return "http://127.0.0.1:" + port() + "/releases/latest";
        }

        @Override
        public void close() {
            // Stops at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
