/*
 * Drives the product form. onCreateView binds the fields and, when a "ProductId" argument is
 * present, loads that product and fills the form from it. submit validates the name, the code and
 * the price in that order, stopping at the first error shown on its field. It then either creates
 * a new product or writes the edits onto the loaded one, and navigates back to the product list by
 * an action that depends on which case ran.
 */
package at.chaos.hungry_hungry_hippo.ui.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.util.UUID;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.models.Product;
import at.chaos.hungry_hungry_hippo.models.ProductType;
import at.chaos.hungry_hungry_hippo.utility.SharedPreferencesManager;

/**
 * Creates a product, or edits the one whose id is given as "ProductId". An edit keeps the old row
 * as deleted and stores a copy (DatabaseService.updateProduct).
 */
public class CreateProductFragment extends Fragment {
    private EditText name;
    private EditText code;
    private EditText description;
    private EditText price;
    private Spinner type;
    /**
     * Null unless an id was passed. submit checks this to choose between create and edit.
     */
    private Product product;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_product_create, container, false);
        name = root.findViewById(R.id.et_name);
        code = root.findViewById(R.id.et_code);
        description = root.findViewById(R.id.et_description);
        price = root.findViewById(R.id.et_price);
        type = root.findViewById(R.id.spinner_type);

        // The id is a UUID string. A malformed value makes UUID.fromString throw before the form
        // is shown.
        String productId = getArguments() == null ? null : getArguments().getString("ProductId");
        if (productId != null) {
            product = DatabaseService.getInstance(requireContext()).getProductById(UUID.fromString(productId));
            name.setText(product.getName());
            code.setText(product.getCode());
            description.setText(product.getDescription());
            price.setText(String.valueOf(product.getPrice()));
            // Spinner positions match ProductType ordinals, the same mapping submit reverses with
            // fromOrdinal.
            type.setSelection(product.getType().ordinal());
        }

        Button submit = root.findViewById(R.id.btn_submit);
        submit.setOnClickListener(view -> submit());
        Button cancel = root.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(view -> NavHostFragment.findNavController(this).navigateUp());
        return root;
    }

    private void submit() {
        String nameText = name.getText().toString().trim();
        String codeText = code.getText().toString().trim();
        if (nameText.isEmpty()) {
            name.setError(getString(R.string.please_enter_a_valid_name));
            return;
        }
        // An empty code is rejected only when the pref_require_product_code setting is true. The
        // setting defaults to false.
        if (codeText.isEmpty() && SharedPreferencesManager.get(requireContext(), "pref_require_product_code", false)) {
            code.setError(getString(R.string.please_enter_a_valid_code));
            return;
        }
        double priceValue;
        try {
            // Commas are read as decimal points, so "3,50" parses as 3.5. Text that still fails to
            // parse, including empty text, sets an error and aborts.
            priceValue = Double.parseDouble(price.getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            price.setError(getString(R.string.please_enter_a_valid_price));
            return;
        }

        DatabaseService database = DatabaseService.getInstance(requireContext());
        ProductType productType = ProductType.fromOrdinal(type.getSelectedItemPosition());
        // An empty code is stored as null, not as an empty string.
        String productCode = codeText.isEmpty() ? null : codeText;
        String productDescription = description.getText().toString().trim();
        if (product == null) {
            // A new product is created with 1 passed as the second argument of createProduct.
            database.createProduct(new Product(nameText, productDescription, priceValue, productType, productCode, 0.0d), 1);
            NavHostFragment.findNavController(this).navigate(R.id.action_createProductFragment_to_navigation_products2);
        } else {
            product.setName(nameText);
            product.setCode(productCode);
            product.setDescription(productDescription);
            product.setPrice(priceValue);
            product.setType(productType);
            // The currently stored amount is read and passed along with the edited product.
            database.updateProduct(product, database.getAmount(product.getId()));
            // The create path and the edit path use different navigation actions, because they
            // start from different destinations.
            NavHostFragment.findNavController(this).navigate(R.id.action_editProductFragment_to_navigation_products);
        }
    }
}
