package at.chaos.hungry_hungry_hippo;

import static org.junit.Assert.assertEquals;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsTheSellScreenWithTheSeededProducts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(R.id.navigation_create_invoice,
                Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main).getCurrentDestination().getId());
        RecyclerView products = activity.findViewById(R.id.products);
        assertEquals(17, products.getAdapter().getItemCount());
    }
}
