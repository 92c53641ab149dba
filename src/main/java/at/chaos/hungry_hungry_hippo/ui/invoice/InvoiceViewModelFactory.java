/*
 * Builds InvoiceViewModel instances that carry a given invoice, because the default provider can
 * only call a no-argument constructor.
 */
package at.chaos.hungry_hungry_hippo.ui.invoice;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import at.chaos.hungry_hungry_hippo.models.Invoice;

public class InvoiceViewModelFactory implements ViewModelProvider.Factory {

    private final Invoice invoice;

    public InvoiceViewModelFactory(Invoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {

        // The unchecked cast is sound because the class check guarantees T is a supertype of
        // InvoiceViewModel. Any other class is rejected.
        if (modelClass.isAssignableFrom(InvoiceViewModel.class))
            return (T) new InvoiceViewModel(invoice);

        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
