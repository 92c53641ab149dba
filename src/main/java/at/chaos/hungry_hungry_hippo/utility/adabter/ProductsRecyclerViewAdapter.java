/*
 * Lists sellable products as cards with name, description, price, code and stock. The caller
 * supplies both the products and a list of stock records. onBindViewHolder finds the product's
 * record by id and hands both to ViewHolder.bind. bind shows the stock, disables cards whose
 * recorded amount is 0, and passes the record along with the position on click.
 */
package at.chaos.hungry_hungry_hippo.utility.adabter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.models.InventoryAmount;
import at.chaos.hungry_hungry_hippo.models.Product;
import at.chaos.hungry_hungry_hippo.models.ProductType;
import at.chaos.hungry_hungry_hippo.utility.Formatter;

import java.util.ArrayList;

public class ProductsRecyclerViewAdapter extends BaseRecyclerViewAdapter<Product, ProductsRecyclerViewAdapter.ViewHolder> {
    public static final String TAG = ProductsRecyclerViewAdapter.class.getSimpleName();
    private ArrayList<InventoryAmount> inventoryAmounts;
    private final OnItemClickListener listener;


    /**
     * This must be called with a non-null list before the first bind, because onBindViewHolder
     * loops over it without a null check.
     */
    public void setInventoryAmounts(ArrayList<InventoryAmount> inventoryAmounts)
    {
        this.inventoryAmounts = inventoryAmounts;
    }

    public ProductsRecyclerViewAdapter(Context context, Activity activity, OnItemClickListener listener) {
        super(context, activity);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        var product = items.get(position);

        InventoryAmount inventoryAmount = null;
        // A linear search that takes the first record whose product id equals this product's id.
        // requireProduct is called on each record checked, so a bind costs up to one call per
        // record.
        for (var inventoryAmountItem : inventoryAmounts) {
            if (inventoryAmountItem.requireProduct(context).getId().equals(product.getId())) {
                inventoryAmount = inventoryAmountItem;
                break;
            }
        }

        holder.bind(product, inventoryAmount, position, listener, context);
    }

    public interface OnItemClickListener {
        /**
         * inventoryAmount is null when no stock record matched the product.
         */
        void onItemClick(int position, InventoryAmount inventoryAmount);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final ImageView imageView;
        public final CardView cardView;
        public final TextView nameTextView;
        public final TextView descriptionTextView;
        public final TextView codeTextView;
        public final TextView priceTextView;
        public final TextView amountTextView;
        public Product product;
        public InventoryAmount inventoryAmount;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.imageView = view.findViewById(R.id.product_image);
            this.cardView = view.findViewById(R.id.product_card);
            this.nameTextView = view.findViewById(R.id.product_name);
            this.descriptionTextView = view.findViewById(R.id.product_description);
            this.codeTextView = view.findViewById(R.id.product_code);
            this.priceTextView = view.findViewById(R.id.product_price);
            this.amountTextView = view.findViewById(R.id.product_amount);
        }

        @SuppressLint("DefaultLocale")
        public void bind(Product product, InventoryAmount inventoryAmount, int position, OnItemClickListener listener, Context context) {
            this.product = product;
            this.nameTextView.setText(product.getName());

            if (product.getDescription().isEmpty()) {
                this.descriptionTextView.setVisibility(View.GONE);
            } else {
                this.descriptionTextView.setVisibility(View.VISIBLE);
                this.descriptionTextView.setText(product.getDescription());
            }

            // A discount's price is formatted with "%" and any other type's with "€". Both
            // branches set the text, so a recycled row never keeps the other format.
            if (product.getType() == ProductType.Discount) {
                this.priceTextView.setText(Formatter.formatToTwoDigitDouble(product.getPrice(), "%"));
            } else {
                this.priceTextView.setText(Formatter.formatToTwoDigitDouble(product.getPrice(), "€"));
            }

            this.codeTextView.setText(product.getCode());
            this.inventoryAmount = inventoryAmount;

            // A product without a stock record shows 0 and stays enabled. Only a record with
            // amount 0 disables the card.
            int amount = 0;
            cardView.setEnabled(true);
            if (inventoryAmount != null) {
                amount = inventoryAmount.getAmount();
                cardView.setEnabled(amount != 0);
            }
            // The text is cleared first, so a hidden view does not keep the amount from a row it
            // was recycled from.
            amountTextView.setText("");
            if (product.hasNoAmount()) {
                this.amountTextView.setVisibility(View.INVISIBLE);
            } else {
                this.amountTextView.setVisibility(View.VISIBLE);
                // The amount_ string is followed directly by the number, so an amount of 5 appends
                // "5", and a missing record appends "0".
                this.amountTextView.setText(String.format("%s%d", context.getString(R.string.amount_), amount));
            }
            // The listener gets the same record used above, which may be null.
            cardView.setOnClickListener(view -> listener.onItemClick(position, inventoryAmount));
        }
    }
}
