/*
 * Shows the product lines of an order, with name, description, unit price, quantity and line
 * total. onBindViewHolder takes the ProductInfo at that position and hands it to ViewHolder.bind.
 * bind makes sure a product is attached, then fills the text fields. Discount lines are shown with
 * a percent sign and without quantity and unit price. A card click reports the position to the
 * listener.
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
import at.chaos.hungry_hungry_hippo.models.ProductInfo;
import at.chaos.hungry_hungry_hippo.models.ProductType;
import at.chaos.hungry_hungry_hippo.utility.Formatter;

public class ProductInfosRecyclerViewAdapter extends BaseRecyclerViewAdapter<ProductInfo, ProductInfosRecyclerViewAdapter.ViewHolder> {
    public static final String TAG = ProductInfosRecyclerViewAdapter.class.getSimpleName();
    private final OnItemClickListener listener;


    public ProductInfosRecyclerViewAdapter(Context context, Activity activity, OnItemClickListener listener) {
        super(context, activity);
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_product_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // items is read directly, so setItems must be called before the RecyclerView binds.
        holder.bind(items.get(position), position, listener, context);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final ImageView imageView;
        public final CardView cardView;
        public final TextView nameTextView;
        public final TextView codeTextView;
        public final TextView amountTextView;
        public final TextView priceEachTextView;
        public final TextView priceTextView;
        public ProductInfo productInfo;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.imageView = view.findViewById(R.id.product_info_image);
            this.cardView = view.findViewById(R.id.product_info_card);
            this.nameTextView = view.findViewById(R.id.product_info_name);
            this.codeTextView = view.findViewById(R.id.product_info_code);
            this.amountTextView = view.findViewById(R.id.product_info_amount);
            this.priceEachTextView = view.findViewById(R.id.product_info_price_each);
            this.priceTextView = view.findViewById(R.id.product_info_price);
        }

        @SuppressLint("DefaultLocale")
        public void bind(ProductInfo productInfo, int position, OnItemClickListener listener, Context context) {
            this.productInfo = productInfo;

            // requireProduct is called when no product is attached, because each line below reads
            // fields through getProduct.
            if (productInfo.getProduct() == null) {
                this.productInfo.requireProduct(context);
            }
            this.nameTextView.setText(productInfo.getProduct().getName());
            this.codeTextView.setText(productInfo.getProduct().getCode());
            // The unit price is prefixed with "je ", for example "je " followed by the formatted
            // price with the € suffix.
            this.priceEachTextView.setText(String.format("je %s", Formatter.formatToTwoDigitDouble(productInfo.getProduct().getPrice(), "€")));
            this.codeTextView.setText(productInfo.getProduct().getDescription());
            // The quantity is prefixed with "x", so an amount of 3 shows "x3".
            this.amountTextView.setText(String.format("x%d", productInfo.getAmount()));


            // For a discount, the total is formatted with "%" and the quantity and unit-price
            // views are hidden.
            if (productInfo.getProduct().getType() == ProductType.Discount) {
                this.priceTextView.setText(Formatter.formatToTwoDigitDouble(productInfo.getTotal(), "%"));
                this.amountTextView.setVisibility(View.INVISIBLE);
                this.priceEachTextView.setVisibility(View.INVISIBLE);
            } else {
                // The else branch sets both views back to VISIBLE, because a recycled holder may
                // still be hidden from an earlier discount row.
                this.priceTextView.setText(Formatter.formatToTwoDigitDouble(productInfo.getTotal(), "€"));
                this.amountTextView.setVisibility(View.VISIBLE);
                this.priceEachTextView.setVisibility(View.VISIBLE);
            }

            // The click passes the position captured at bind time.
            cardView.setOnClickListener(view -> listener.onItemClick(position));
        }
    }
}
