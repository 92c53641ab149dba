/*
 * Tests product management through its screens: create, edit and delete a product, and refuse
 * invalid input with a field error. Rows are found by the product name's text rather than by
 * position, because the new product's place in the list is not fixed. The sell screen is checked
 * as well, to confirm that changes to the product list reach it.
 */
package at.chaos.hungry_hungry_hippo;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

public class ProductsTest extends AppTest {
    /**
     * Looks the field up on the current screen's view, so it always refers to the form being
     * shown.
     */
    EditText field(int id) {
        return screen().getView().findViewById(id);
    }

    void submit() {
        screen().getView().findViewById(R.id.btn_submit).performClick();
        idle();
    }

    /**
     * Binds each row in turn through row and returns the first match, or -1 when the name is
     * absent.
     */
    int rowOf(int recyclerId, int nameId, String name) {
        RecyclerView list = activity.findViewById(recyclerId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(recyclerId, i), nameId).equals(name)) return i;
        }
        return -1;
    }

    @Test
    public void createEditAndDeleteAProduct() {
        start();
        tab(R.id.navigation_products);
        // A real touch through the window, so a view drawn on top of the button would take the tap
        // instead.
        touch(activity.findViewById(R.id.add_product));
        assertEquals(R.id.navigation_create_product, destination());
        field(R.id.et_name).setText("Bratwurst");
        // Typed with a decimal comma.
        field(R.id.et_price).setText("4,20");
        ((Spinner) screen().getView().findViewById(R.id.spinner_type)).setSelection(2);
        submit();

        assertEquals(R.id.navigation_products, destination());
        int bratwurst = rowOf(R.id.products, R.id.product_inventory_name, "Bratwurst");
        assertEquals("4,20 €", text(row(R.id.products, bratwurst), R.id.product_inventory_price));

        tapRow(R.id.products, bratwurst);
        assertEquals(R.id.editProductFragment, destination());
        // The edit form shows the stored price in dot notation, 4.2, while the list shows 4,20 €.
        assertEquals("4.2", field(R.id.et_price).getText().toString());
        field(R.id.et_price).setText("4.80");
        submit();
        bratwurst = rowOf(R.id.products, R.id.product_inventory_name, "Bratwurst");
        assertEquals("4,80 €", text(row(R.id.products, bratwurst), R.id.product_inventory_price));
        // After the edit the product list holds 18 rows.
        assertEquals(18, ((RecyclerView) activity.findViewById(R.id.products)).getAdapter().getItemCount());

        tab(R.id.navigation_create_invoice);
        // The sell screen shows the edited price.
        assertEquals("4,80 €", text(row(R.id.products, rowOf(R.id.products, R.id.product_name, "Bratwurst")), R.id.product_price));

        tab(R.id.navigation_products);
        touch(row(R.id.products, rowOf(R.id.products, R.id.product_inventory_name, "Bratwurst")).findViewById(R.id.product_delete));
        // Deleting asks for confirmation first; the product then disappears from both the product
        // list and the sell screen.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(-1, rowOf(R.id.products, R.id.product_inventory_name, "Bratwurst"));
        tab(R.id.navigation_create_invoice);
        assertEquals(-1, rowOf(R.id.products, R.id.product_name, "Bratwurst"));
    }

    @Test
    public void badInputIsRefusedWithItsMessage() {
        start();
        // Makes the code field mandatory, so an empty code is refused too.
        SharedPreferencesManager.put(activity, "pref_require_product_code", true);
        tab(R.id.navigation_products);
        activity.findViewById(R.id.add_product).performClick();
        idle();
        // An empty form shows the name error first; each later submit shows the next error, for
        // the code and then the price.
        submit();
        assertEquals(activity.getString(R.string.please_enter_a_valid_name), field(R.id.et_name).getError());

        field(R.id.et_name).setText("Bratwurst");
        submit();
        assertEquals(activity.getString(R.string.please_enter_a_valid_code), field(R.id.et_code).getError());

        field(R.id.et_code).setText("BW1");
        field(R.id.et_price).setText("vier");
        submit();
        assertEquals(activity.getString(R.string.please_enter_a_valid_price), field(R.id.et_price).getError());
        // After a refused submit the form stays open, so its input is not lost.
        assertEquals(R.id.navigation_create_product, destination());

        field(R.id.et_price).setText("4");
        submit();
        assertEquals(R.id.navigation_products, destination());
        View row = row(R.id.products, rowOf(R.id.products, R.id.product_inventory_name, "Bratwurst"));
        // The code entered earlier is saved together with the product.
        assertEquals("BW1", text(row, R.id.product_inventory_code));
    }
}
