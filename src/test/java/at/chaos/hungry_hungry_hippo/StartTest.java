/*
 * Checks that launching the app opens the create-invoice destination with all 17 seeded products
 * listed.
 */
package at.chaos.hungry_hungry_hippo;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void startShowsTheSellScreenWithTheSeededProducts() {
        start();

        assertEquals(R.id.navigation_create_invoice, destination());
        RecyclerView products = activity.findViewById(R.id.products);
        assertEquals(17, products.getAdapter().getItemCount());
    }
}
