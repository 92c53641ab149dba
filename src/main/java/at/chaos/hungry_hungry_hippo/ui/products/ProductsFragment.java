package at.chaos.hungry_hungry_hippo.ui.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.databinding.FragmentProductsBinding;
import at.chaos.hungry_hungry_hippo.models.Product;
import at.chaos.hungry_hungry_hippo.utility.adabter.ProductInventoryRecyclerViewAdapter;

/**
 * The products tab: every product that is not deleted, by name. A row opens its edit screen, the
 * button below opens the create screen.
 */
public class ProductsFragment extends Fragment {
    private FragmentProductsBinding binding;
    public ProductInventoryRecyclerViewAdapter productInventoryRecyclerViewAdapter;
    public List<Product> products;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProductsBinding.inflate(inflater, container, false);
        products = DatabaseService.getInstance(requireContext()).getAllNonDeletedProducts("Name", true);

        productInventoryRecyclerViewAdapter = new ProductInventoryRecyclerViewAdapter(getContext(), getActivity(), position -> {
            Bundle arguments = new Bundle();
            arguments.putString("ProductId", products.get(position).getId().toString());
            NavHostFragment.findNavController(this).navigate(R.id.action_navigation_products_to_editProductFragment, arguments);
        });
        productInventoryRecyclerViewAdapter.setItems(products);
        binding.products.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.products.setAdapter(productInventoryRecyclerViewAdapter);

        binding.addProduct.setOnClickListener(view -> NavHostFragment.findNavController(this)
                .navigate(R.id.action_navigation_products_to_createProductFragment));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
