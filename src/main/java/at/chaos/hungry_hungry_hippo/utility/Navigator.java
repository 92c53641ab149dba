/*
 * Unwraps the given context down to its Activity, then navigates that activity's
 * nav_host_fragment_activity_main controller to the destination with the arguments.
 */
package at.chaos.hungry_hungry_hippo.utility;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.navigation.Navigation;

import at.chaos.hungry_hungry_hippo.R;

/**
 * Navigates the main activity's NavHostFragment from places that only hold a context.
 */
public class Navigator {
    public static void navigateTo(Context context, int destinationId, Bundle arguments) {
        // Stops at the first Activity. A context that wraps none ends at a non-wrapper, and the
        // cast below then throws ClassCastException.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Navigation.findNavController((Activity) context, R.id.nav_host_fragment_activity_main)
                .navigate(destinationId, arguments);
    }
}
