/*
 * Lists all stored invoices. The list read from the database goes both to the adapter and to the
 * view model, and a row tap asks the view model to open the detail screen for that row's position.
 */
package at.chaos.hungry_hungry_hippo.ui.invoices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.databinding.FragmentInvoicesBinding;
import at.chaos.hungry_hungry_hippo.models.Invoice;
import at.chaos.hungry_hungry_hippo.utility.adabter.InvoicesRecyclerViewAdapter;

import java.util.List;

public class InvoicesFragment extends Fragment {

    private FragmentInvoicesBinding binding;

    public InvoicesRecyclerViewAdapter invoicesRecyclerViewAdapter;
    public InvoicesViewModel viewModel;

    public List<Invoice> invoices;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        viewModel = new ViewModelProvider(this).get(InvoicesViewModel.class);

        binding = FragmentInvoicesBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();
        RecyclerView invoices = binding.invoices;
        invoices.setLayoutManager(new LinearLayoutManager(super.getActivity()));

        // The callback passes the tapped row's position. navigateToDetailFragment looks that
        // position up in the view model's list, so it works only while that list is the one the
        // adapter shows.
        invoicesRecyclerViewAdapter = new InvoicesRecyclerViewAdapter(super.getContext(), super.getActivity(), i -> {

            viewModel.navigateToDetailFragment(requireContext(), i);
        });

        // The list is re-read on every view creation. It is shared with the view model below, so
        // adapter positions map to the same invoices.
        this.invoices = DatabaseService.getInstance(requireContext()).getAllInvoices("Number", false);

        invoicesRecyclerViewAdapter.setItems(this.invoices);
        invoices.setAdapter(invoicesRecyclerViewAdapter);

        viewModel.setInvoices(this.invoices);

        // This redraws all rows once the adapter is attached, so the list just set is displayed.
        invoicesRecyclerViewAdapter.notifyDataSetChanged();

        return root;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        binding = null;
    }
}
