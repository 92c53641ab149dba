/*
 * Lists products for stock management, with name, price, optional code and description, stock
 * count, and a delete button. On each bind, onBindViewHolder looks up the product's stock record
 * through DatabaseService. It also builds two callbacks that update this adapter. ViewHolder.bind
 * fills the views and sets a count button that shows only when a record exists and the product
 * tracks amounts. Confirmed deletion removes the product from the database and then runs the
 * removal callback, which updates the list and the rows.
 */
package at.chaos.hungry_hungry_hippo.utility.adabter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import at.chaos.hungry_hungry_hippo.R;
import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.models.InventoryAmount;
import at.chaos.hungry_hungry_hippo.models.Product;
import at.chaos.hungry_hungry_hippo.utility.DialogBuilder;
import at.chaos.hungry_hungry_hippo.utility.Formatter;
import at.chaos.hungry_hungry_hippo.utility.Logger;

public class ProductInventoryRecyclerViewAdapter extends BaseRecyclerViewAdapter<Product, ProductInventoryRecyclerViewAdapter.ViewHolder> {
    public static final String TAG = ProductInventoryRecyclerViewAdapter.class.getSimpleName();
    private final OnItemClickListener listener;


    public ProductInventoryRecyclerViewAdapter(Context context, Activity activity, OnItemClickListener listener) {
        super(context, activity);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_product_inventory, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Product product = items.get(position);
        // This is a database lookup on every bind, so scrolling queries once per row shown. A null
        // result means the product has no stock record.
        InventoryAmount inventoryAmount = DatabaseService.getInstance(context).getAmount(product.getId());

        // Runs after a successful delete. It drops the row at the bound position and re-binds the
        // rows from there onward, so that their click handlers pick up the shifted positions.
        Runnable onDeleted = () -> {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
        };

        // This refreshes only the row at the captured position.
        Runnable onChanged = () -> notifyItemChanged(position);

        holder.bind(context, product, inventoryAmount, position, listener, onDeleted, onChanged);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final CardView cardView;
        public final TextView nameTextView;
        public final TextView codeTextView;
        public final TextView priceTextView;
        public final Button amountButton;
        public final ImageView productDelete;
        public final TextView productDescription;
        public Product product;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.amountButton = view.findViewById(R.id.product_inventory_amount);
            this.cardView = view.findViewById(R.id.product_card);
            this.nameTextView = view.findViewById(R.id.product_inventory_name);
            this.codeTextView = view.findViewById(R.id.product_inventory_code);
            this.priceTextView = view.findViewById(R.id.product_inventory_price);
            this.productDelete = view.findViewById(R.id.product_delete);
            this.productDescription = view.findViewById(R.id.product_inventory_description);
        }

        @SuppressLint("DefaultLocale")
        public void bind(Context context, Product product, InventoryAmount inventoryAmount, int position, OnItemClickListener listener, Runnable onDeleted, Runnable onChanged) {
            this.product = product;
            this.nameTextView.setText(product.getName());
            this.priceTextView.setText(Formatter.formatToTwoDigitDouble(product.getPrice(), "€"));
            // INVISIBLE keeps the code's space in the card. The description below uses GONE
            // instead and collapses its space.
            if (product.getCode() == null) {
                this.codeTextView.setVisibility(View.INVISIBLE);
            } else {
                this.codeTextView.setVisibility(View.VISIBLE);
                this.codeTextView.setText(product.getCode());
            }

            // getDescription must not return null, because isEmpty is called on it directly.
            if (product.getDescription().isEmpty()) {
                this.productDescription.setVisibility(View.GONE);
            } else {
                this.productDescription.setVisibility(View.VISIBLE);
                this.productDescription.setText(product.getDescription());
            }

            cardView.setOnClickListener(view -> listener.onItemClick(position));
            // The count is shown only when a stock record exists. An INVISIBLE button keeps its
            // space in the layout.
            if (inventoryAmount != null) {
                this.amountButton.setVisibility(View.VISIBLE);
                this.amountButton.setText(String.valueOf(inventoryAmount.getAmount()));
            } else {
                this.amountButton.setVisibility(View.INVISIBLE);
            }

            // This check comes after the record check, so it hides the count even when a record
            // exists.
            if (product.hasNoAmount()) {
                this.amountButton.setVisibility(View.INVISIBLE);
            }

            this.productDelete.setOnClickListener(view -> {
                DialogBuilder.showConfirmationDialog(context,
                        context.getString(R.string.delete_product),
                        context.getString(R.string.are_you_sure_to_delete_the_product),
                        context.getString(R.string.ok),
                        context.getString(R.string.cancel),
                        (dialog, which) -> {
                            // The list is updated only after deleteProduct returns. If it throws,
                            // the error is logged, the dialog is dismissed, and the row stays.
                            try {
                                DatabaseService.getInstance(context).deleteProduct(product);
                                if (onDeleted != null) {
                                    onDeleted.run();
                                }
                            } catch (Exception ex) {
                                Logger.logException(ex, "bind", TAG);
                                dialog.dismiss();
                            }
                        },
                        (dialog, which) -> {
                        }
                );
            });
        }
    }
}
