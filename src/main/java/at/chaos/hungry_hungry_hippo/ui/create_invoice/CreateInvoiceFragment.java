/*
 * Runs the screen where an invoice is put together from a filtered product list. Tapping a product
 * calls addOneToInvoice, which adds a line or raises its count and takes one unit from that
 * product's stock record. Tapping a line calls removeOneFromInvoice, which undoes both steps. The
 * productInfos list is one instance shared by the invoice adapter and the view model, so each
 * change is followed by updateTotal, toggleButtons and adapter notifications. Create hands the
 * lines to the view model and clears them when it reports back; cancel clears them and reloads
 * products and stock.
 */
package at.chaos.hungry_hungry_hippo.ui.create_invoice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.databinding.FragmentCreateInvoiceBinding;
import at.chaos.hungry_hungry_hippo.models.InventoryAmount;
import at.chaos.hungry_hungry_hippo.models.Product;
import at.chaos.hungry_hungry_hippo.models.ProductInfo;
import at.chaos.hungry_hungry_hippo.models.ProductType;
import at.chaos.hungry_hungry_hippo.utility.Formatter;
import at.chaos.hungry_hungry_hippo.utility.adabter.ProductInfosRecyclerViewAdapter;
import at.chaos.hungry_hungry_hippo.utility.adabter.ProductsRecyclerViewAdapter;

import java.util.ArrayList;

public class CreateInvoiceFragment extends Fragment {
    private CreateInvoiceViewModel viewModel;
    private FragmentCreateInvoiceBinding binding;
    /**
     * Invoice lines. The same instance is handed to the invoice adapter and to the view model, so
     * edits made here are what updateTotal sums and what createInvoice saves.
     */
    private ArrayList<ProductInfo> productInfos;
    private ArrayList<Product> products;
    private ArrayList<InventoryAmount> inventoryAmounts;
    public ProductsRecyclerViewAdapter productsRecyclerViewAdapter;
    public ProductInfosRecyclerViewAdapter productInfosRecyclerViewAdapter;

    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(CreateInvoiceViewModel.class);
        binding = FragmentCreateInvoiceBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        RecyclerView productsRecyclerView = binding.products;
        productsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The click callback receives the tapped row's index in products, so products must always
        // hold the list the adapter is showing.
        productsRecyclerViewAdapter = new ProductsRecyclerViewAdapter(getContext(), getActivity(), this::addOneToInvoice);

        binding.spinnerFilter.setSelection(0);
        binding.spinnerFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner position 0 means every product. Any other position n maps to
                // ProductType.fromOrdinal(n - 1); for example, position 2 selects ordinal 1.
                if (position == 0) {
                    products = (ArrayList<Product>) DatabaseService.getInstance(requireContext()).getAllAvailableProducts("Name", true);
                    productsRecyclerViewAdapter.setItems(products);
                    productsRecyclerViewAdapter.notifyDataSetChanged();
                    return;
                }

                ProductType productType = ProductType.fromOrdinal(position - 1);
                products = (ArrayList<Product>) DatabaseService.getInstance(requireContext()).getAvailableProductsWithType(productType, "Name", true);
                productsRecyclerViewAdapter.setItems(products);
                productsRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Initial load before any filter choice, sorted by the Name column. The stock records are
        // loaded once here and are edited in memory as lines are added or removed.
        products = (ArrayList<Product>) DatabaseService.getInstance(requireContext()).getAllAvailableProducts("Name", true);
        inventoryAmounts = (ArrayList<InventoryAmount>) DatabaseService.getInstance(requireContext()).getAllInventoryAmounts();
        productsRecyclerViewAdapter.setItems(products);
        productsRecyclerViewAdapter.setInventoryAmounts(inventoryAmounts);
        productsRecyclerView.setAdapter(productsRecyclerViewAdapter);
        viewModel.setProducts(products);
        productsRecyclerViewAdapter.notifyItemRangeInserted(0, products.size());

        RecyclerView productInfosRecyclerView = binding.productInfos;
        productInfosRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        productInfosRecyclerViewAdapter = new ProductInfosRecyclerViewAdapter(getContext(), getActivity(), this::removeOneFromInvoice);
        // When the view is recreated, the fragment instance may keep its old list. It is cleared
        // in place, not replaced, so a new view always starts with an empty invoice.
        if (this.productInfos == null) this.productInfos = new ArrayList<>();
        else this.productInfos.clear();
        productInfosRecyclerViewAdapter.setItems(this.productInfos);
        productInfosRecyclerView.setAdapter(productInfosRecyclerViewAdapter);
        viewModel.setProductInfos(this.productInfos);

        viewModel.getTotal().observe(getViewLifecycleOwner(), total -> {
            binding.invoiceTotalPrice.setText(Formatter.formatToTwoDigitDouble(total, "\u20AC"));
        });
        // Publishes an initial total, 0 for the empty list, so the price label is filled before
        // any tap.
        viewModel.updateTotal();

        binding.invoiceButtonCreate.setOnClickListener(view -> {
            viewModel.createInvoice(requireContext(), () -> {
                // The view model may run this callback from its printing thread, so clearing and
                // the adapter calls are posted to the main thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    clearInvoiceProducts();
                    productInfosRecyclerViewAdapter.notifyItemRangeChanged(0, this.productInfos.size());
                });
            });
        });

        // Cancel also reloads the stock, so the units taken for the cleared lines are back.
        binding.invoiceButtonCancel.setOnClickListener(view -> {
            clearInvoiceProducts();
            updateAvailableAmount();
        });

        // Both buttons start disabled because the invoice list is empty at this point.
        toggleButtons();

        return root;
    }

    /**
     * If a line for the product already exists, its count goes up by one; otherwise a new line is
     * appended. Once any discount line is in the invoice, further discount taps are ignored, so an
     * invoice holds at most one discount line. The discount check sits inside the loop, so it only
     * runs when the invoice already has lines.
     */
    private void addOneToInvoice(int productsIndex, InventoryAmount inventoryAmount) {
        Product product = products.get(productsIndex);

        int productInfoSize = productInfos.size();
        for (int i = 0; i < productInfoSize; i++) {
            // Discount exists and currently selected product is also a discount --> do nothing
            if (productInfos.stream().anyMatch(productInfo -> productInfo.requireProduct(requireContext()).getType() == ProductType.Discount)
                    && product.getType() == ProductType.Discount)
                return;

            ProductInfo productInfo = productInfos.get(i);
            if (product.getId().equals(productInfo.getProductId())) {
                productInfo.addOne();
                decreaseAmount(inventoryAmount);
                // The product row is refreshed when its stock reaches 0. The same row is refreshed
                // again unconditionally a few lines down.
                if(inventoryAmount != null && inventoryAmount.getAmount() == 0){
                    productsRecyclerViewAdapter.notifyItemChanged(productsIndex);
                }
                viewModel.updateTotal();
                toggleButtons();
                productInfosRecyclerViewAdapter.notifyItemChanged(i);
                productsRecyclerViewAdapter.notifyItemChanged(productsIndex);
                return;
            }
        }

        // Reached only when no line matched, including when the invoice is empty.
        decreaseAmount(inventoryAmount);
        productInfos.add(new ProductInfo(product));
        productInfosRecyclerViewAdapter.notifyItemInserted(productInfos.size() - 1);
        viewModel.updateTotal();
        toggleButtons();
        productsRecyclerViewAdapter.notifyItemChanged(productsIndex);
    }

    /**
     * Takes one unit off a line and returns it to the in-memory stock record whose product id
     * matches. A line whose count reaches 0 is removed. Any exception thrown inside is caught and
     * dropped.
     */
    private void removeOneFromInvoice(int productInfosIndex) {
        try {
            ProductInfo productInfo = productInfos.get(productInfosIndex);
            productInfo.takeOne();

            InventoryAmount inventoryAmount = null;
            for (InventoryAmount inventoryAmountItem : inventoryAmounts) {
                if (inventoryAmountItem.requireProduct(requireContext()).getId().equals(productInfo.requireProduct(requireContext()).getId())) {
                    inventoryAmount = inventoryAmountItem;
                    break;
                }
            }
            // If no stock record matches, inventoryAmount stays null and increaseAmount does
            // nothing.
            increaseAmount(inventoryAmount);

            if (productInfo.getAmount() == 0) {
                productInfos.remove(productInfosIndex);
                productInfosRecyclerViewAdapter.notifyItemRemoved(productInfosIndex);
                // Rows after the removed one shift up by one, so they are rebound and their click
                // indexes stay correct. For example, with 3 lines, removing index 1 rebinds range
                // (1, 1).
                productInfosRecyclerViewAdapter.notifyItemRangeChanged(productInfosIndex, productInfos.size() - productInfosIndex);
            } else
                productInfosRecyclerViewAdapter.notifyItemChanged(productInfosIndex);

            viewModel.updateTotal();
            toggleButtons();

            // Refreshes the product row so its shown stock matches. The product may be hidden by
            // the current filter, in which case nothing is refreshed.
            int productsSize = products.size();
            for (int i = 0; i < productsSize; i++) {
                if (products.get(i).getId().equals(productInfo.getProductId())) {
                    productsRecyclerViewAdapter.notifyItemChanged(i);
                    return;
                }
            }

        } catch (Exception ignored) {
        }
    }

    /**
     * Products flagged hasNoAmount are not stock-tracked and are skipped. An ArithmeticException
     * from take(1) is dropped, and the line is still added by the caller.
     */
    private void decreaseAmount(InventoryAmount inventoryAmount) {
        if (inventoryAmount == null || inventoryAmount.requireProduct(requireContext()).hasNoAmount())
            return;
        try {
            inventoryAmount.take(1);
        } catch (ArithmeticException ignored) {
        }
    }

    /**
     * The same rules as decreaseAmount, in reverse, with an ArithmeticException from add(1)
     * dropped.
     */
    private void increaseAmount(InventoryAmount inventoryAmount) {
        if (inventoryAmount == null || inventoryAmount.requireProduct(requireContext()).hasNoAmount())
            return;
        try {
            inventoryAmount.add(1);
        } catch (ArithmeticException ignored) {
        }
    }

    /**
     * Only touches the stock records through the caller. After create, stock is not reloaded here,
     * while cancel reloads it through updateAvailableAmount.
     */
    private void clearInvoiceProducts() {
        int productInfosSize = productInfos.size();
        if (productInfosSize > 0) {
            productInfos.clear();
            viewModel.updateTotal();
            toggleButtons();
            productInfosRecyclerViewAdapter.notifyItemRangeRemoved(0, productInfosSize);
        }
    }

    private void updateAvailableAmount() {
        inventoryAmounts = (ArrayList<InventoryAmount>) DatabaseService.getInstance(requireContext()).getAllInventoryAmounts();
        products = (ArrayList<Product>) DatabaseService.getInstance(requireContext()).getAllAvailableProducts("Name", true);

        // Reapplies the current spinner filter so the reloaded list matches what is selected. It
        // uses the same position-to-type mapping as the listener.
        int selectedFilterIndex = binding.spinnerFilter.getSelectedItemPosition();
        if (selectedFilterIndex == 0) {
            products = (ArrayList<Product>) DatabaseService.getInstance(requireContext()).getAllAvailableProducts("Name", true);
        } else {
            ProductType productType = ProductType.fromOrdinal(selectedFilterIndex - 1);
            products = (ArrayList<Product>) DatabaseService.getInstance(requireContext()).getAvailableProductsWithType(productType, "Name", true);
        }

        productsRecyclerViewAdapter.setItems(products);
        productsRecyclerViewAdapter.setInventoryAmounts(inventoryAmounts);
        productsRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Both buttons follow one rule: enabled only while the invoice has at least one line.
     */
    private void toggleButtons() {
        binding.invoiceButtonCreate.setEnabled(!productInfos.isEmpty());
        binding.invoiceButtonCancel.setEnabled(!productInfos.isEmpty());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released with the view. Callbacks that reach binding after this point
        // would find it null.
        binding = null;
    }
}
