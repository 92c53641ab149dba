/*
 * A base class for UI tests that drive the real MainActivity through taps, touches and dialogs
 * under Robolectric on a large screen. start must come first, because every helper reads the
 * activity field it sets. After each click the helpers call idle, so that posted navigation, list
 * updates and dialogs have happened before anything is checked. row forces a RecyclerView to lay
 * out, so add, tapRow and the subclasses can reach a row by its position. awaitSummary and the
 * dialog helpers let tests wait for background work and read or answer whichever dialog showed
 * last.
 */
package at.chaos.hungry_hungry_hippo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;

/**
 * Drives the app as a user would: MainActivity as the manifest starts it, taps on views, and the
 * dialogs that show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h1400dp")
public abstract class AppTest {
    /**
     * Set by start; every instance helper reads it.
     */
    protected MainActivity activity;

    /** The database service is process-wide; the next test's Application opens its own. */
    @After
    public void closeDatabase() {
        DatabaseService.resetInstance();
    }

    protected MainActivity start() {
        // setup() takes the activity through create, start and resume, so its views and navigation
        // exist when this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /**
     * Runs the tasks queued on the main looper, such as fragment transactions and dialog shows
     * that a click has posted.
     */
    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected void tab(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected int destination() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main).getCurrentDestination().getId();
    }

    /**
     * The fragment the nav host is currently showing, which is the primary navigation fragment of
     * its child manager.
     */
    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected void tapRow(int recyclerId, int position) {
        row(recyclerId, position).performClick();
        idle();
    }

    /** A finger's tap on the middle of the view, through the window: a word laid over it gets the touch first. */
    protected void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates, e.g. a view at (100, 200) sized 80×40 gives (140,
        // 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one timestamp and go to the decor view, so the window's normal touch
        // dispatch decides which view receives them.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    protected View row(int recyclerId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        // scrollToPosition only requests a scroll; measuring and laying out at the current size
        // makes the row bound now, so the view holder lookup does not come back empty.
        recyclerView.scrollToPosition(position);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.EXACTLY));
        recyclerView.layout(recyclerView.getLeft(), recyclerView.getTop(), recyclerView.getRight(), recyclerView.getBottom());
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps each named product on the sell screen. */
    protected void add(String... names) {
        RecyclerView products = activity.findViewById(R.id.products);
        for (String name : names) {
            for (int i = 0; i < products.getAdapter().getItemCount(); i++) {
                if (text(row(R.id.products, i), R.id.product_name).equals(name)) {
                    tapRow(R.id.products, i);
                    break;
                }
            }
        }
    }

    /** Save, type the amount on the keypad, confirm the change, then print or not. */
    protected String checkout(boolean print, int... digits) {
        activity.findViewById(R.id.invoice_button_create).performClick();
        idle();
        Dialog keypad = dialog();
        int[] buttons = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        for (int digit : digits) keypad.findViewById(buttons[digit]).performClick();
        keypad.findViewById(R.id.btnOk).performClick();
        idle();
        String change = message(dialog());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.invoice_saved_successfully_do_you_want_to_print_the_invoice_now), message(dialog()));
        press(dialog(), print ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        return change;
    }

    protected int lines() {
        return ((RecyclerView) activity.findViewById(R.id.productInfos)).getAdapter().getItemCount();
    }

    /** Opens the settings category at that row and returns its preference screen. */
    protected PreferenceFragmentCompat settings(int category) {
        tab(R.id.navigation_settings);
        tapRow(R.id.categories, category);
        return (PreferenceFragmentCompat) screen().getChildFragmentManager().findFragmentById(R.id.preference_fragment);
    }

    /** What the preference's dialog does when the user types value and presses OK. */
    protected static void change(Preference preference, String value) {
        if (preference.callChangeListener(value)) ((EditTextPreference) preference).setText(value);
    }

    /** Waits for background work to change the preference's summary from before. */
    protected static String awaitSummary(PreferenceFragmentCompat screen, String key, String before) throws InterruptedException {
        for (int i = 0; i < 100 && before.equals(String.valueOf(screen.findPreference(key).getSummary())); i++) {
            Thread.sleep(50);
            idle();
        }
        return String.valueOf(screen.findPreference(key).getSummary());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static Dialog dialog() {
        // The most recent dialog, which may already have been dismissed.
        return ShadowDialog.getLatestDialog();
    }

    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }
}
