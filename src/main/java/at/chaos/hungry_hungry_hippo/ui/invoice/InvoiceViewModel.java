/*
 * Holds the product lines shown on an invoice detail screen, and the invoice passed in at
 * construction, as LiveData. The fragment pushes the lines in after loading them.
 */
package at.chaos.hungry_hungry_hippo.ui.invoice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import at.chaos.hungry_hungry_hippo.models.Invoice;
import at.chaos.hungry_hungry_hippo.models.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class InvoiceViewModel extends ViewModel {

    // LiveData for storing the list of product infos and the invoice
    private final MutableLiveData<List<ProductInfo>> productInfos;
    private final MutableLiveData<Invoice> invoice;

    /**
     * The list starts empty, not null, so anyone reading getProductInfos before setProductInfos
     * gets an empty list.
     */
    public InvoiceViewModel(Invoice invoice) {

        productInfos = new MutableLiveData<>();

        productInfos.setValue(new ArrayList<>());

        this.invoice = new MutableLiveData<>();

        this.invoice.setValue(invoice);
    }

    public LiveData<List<ProductInfo>> getProductInfos() {

        return productInfos;
    }

    public void setProductInfos(List<ProductInfo> productInfos) {

        // setValue must be called on the main thread. It replaces the list reference rather than
        // copying it.
        this.productInfos.setValue(productInfos);
    }
}
