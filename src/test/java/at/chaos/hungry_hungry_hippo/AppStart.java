/*
 * Starts the app once under Robolectric with native graphics, so the drawn pixels are real. The
 * tab named by the system property is tapped only when the property is set. It then prints the
 * current navigation destination and the action bar title, draws the whole window into a bitmap
 * and writes it out as a PNG.
 */
package at.chaos.hungry_hungry_hippo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.navigation.Navigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: Robolectric creates the Application and MainActivity from the
 * manifest. With -Dtab=navigation_invoices (a bottom navigation id) that tab is tapped. Prints
 * the screen that shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty default means no tab is tapped and the start screen is reported.
        String tab = System.getProperty("tab", "");
        if (!tab.isEmpty()) {
            // The id is looked up by its resource name at run time, so any bottom navigation id
            // name can be passed without changing code.
            activity.findViewById(activity.getResources().getIdentifier(tab, "id", activity.getPackageName())).performClick();
            // The navigation after the click is posted to the main looper, so it has to run before
            // the destination is read.
            ShadowLooper.idleMainLooper();
        }
        int destination = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main).getCurrentDestination().getId();
        System.out.println("Screen: " + activity.getResources().getResourceEntryName(destination)
                + " (" + activity.getSupportActionBar().getTitle() + ")");

        View decor = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, so the PNG covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
