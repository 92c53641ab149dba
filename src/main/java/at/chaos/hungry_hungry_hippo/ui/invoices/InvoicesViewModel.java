/*
 * Keeps the invoice list shown by InvoicesFragment and turns a tapped row position into navigation
 * to the invoice detail screen. It passes along the invoice's ID.
 */
package at.chaos.hungry_hungry_hippo.ui.invoices;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.models.Invoice;
import at.chaos.hungry_hungry_hippo.utility.Navigator;

import java.util.ArrayList;
import java.util.List;

public class InvoicesViewModel extends ViewModel {

    // LiveData for storing the list of invoices
    private final MutableLiveData<List<Invoice>> invoices;

    public InvoicesViewModel() {

        invoices = new MutableLiveData<>();

        invoices.setValue(new ArrayList<>());
    }

    public LiveData<List<Invoice>> getInvoices() {

        return invoices;
    }

    public void setInvoices(List<Invoice> invoices) {

        this.invoices.setValue(invoices);
    }

    /**
     * position indexes the list last passed to setInvoices. An out-of-range index makes List.get
     * throw. The ID is stored under "InvoiceId", the key InvoiceFragment.onCreate reads back and
     * parses with UUID.fromString.
     */
    public void navigateToDetailFragment(Context c, int position) {

        Bundle arguments = new Bundle();

        arguments.putString("InvoiceId", invoices.getValue().get(position).getId().toString());

        Navigator.navigateTo(c, R.id.navigation_invoice, arguments);
    }
}
