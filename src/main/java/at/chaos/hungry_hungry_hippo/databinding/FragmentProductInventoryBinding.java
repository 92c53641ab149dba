/*
 * Binds one inflated product inventory card layout to typed references of its child views, so
 * callers reach them without repeated lookups. Both inflate overloads build the view tree from the
 * layout resource and then call bind. bind looks up each required child by id in a fixed order and
 * builds the binding only when every lookup succeeds. The root is itself the card, so rootView and
 * productCard hold the same object. The first absent id ends the lookup and raises a
 * NullPointerException that names that resource.
 */
package at.chaos.hungry_hungry_hippo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.chaos.hungry_hungry_hippo.R;

public final class FragmentProductInventoryBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same instance as productCard, because bind uses the root view
     * itself for both.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView productCard;

    @NonNull
    public final LinearLayout productContainer;

    @NonNull
    public final ImageView productDelete;

    /**
     * Looked up as a Button, so if the view with this id in the layout has another type, bind
     * fails with a ClassCastException rather than with the missing-view error.
     */
    @NonNull
    public final Button productInventoryAmount;

    @NonNull
    public final TextView productInventoryCode;

    @NonNull
    public final TextView productInventoryDescription;

    @NonNull
    public final ImageView productInventoryImage;

    @NonNull
    public final TextView productInventoryName;

    @NonNull
    public final TextView productInventoryPrice;

    @NonNull
    public final LinearLayout productInventoryPriceContainer;

    /**
     * Private, so instances only come from bind, which has already checked every argument for
     * null.
     */
    private FragmentProductInventoryBinding(@NonNull CardView rootView, @NonNull CardView productCard,
                                            @NonNull LinearLayout productContainer,
                                            @NonNull ImageView productDelete,
                                            @NonNull Button productInventoryAmount,
                                            @NonNull TextView productInventoryCode,
                                            @NonNull TextView productInventoryDescription,
                                            @NonNull ImageView productInventoryImage,
                                            @NonNull TextView productInventoryName,
                                            @NonNull TextView productInventoryPrice,
                                            @NonNull LinearLayout productInventoryPriceContainer) {
        this.rootView = rootView;
        this.productCard = productCard;
        this.productContainer = productContainer;
        this.productDelete = productDelete;
        this.productInventoryAmount = productInventoryAmount;
        this.productInventoryCode = productInventoryCode;
        this.productInventoryDescription = productInventoryDescription;
        this.productInventoryImage = productInventoryImage;
        this.productInventoryName = productInventoryName;
        this.productInventoryPrice = productInventoryPrice;
        this.productInventoryPriceContainer = productInventoryPriceContainer;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProductInventoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout parameters are not resolved against any
        // container and the view stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductInventoryBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when attaching is requested, so the parent only
        // supplies layout parameters; the addView below does the attaching.
        View root = inflater.inflate(R.layout.fragment_product_inventory, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true; with a null parent this
            // call throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductInventoryBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so that after a break the code below the labeled
        // block knows which view was missing.
        int id;
        // Every failed lookup breaks out of this labeled block to the error path; successful
        // completion never falls through, because the block ends in a return.
        missingId: {
            // No lookup is needed because the root is the card; a root that is not a CardView
            // raises a ClassCastException here.
            CardView productCard = (CardView) rootView;

            id = R.id.product_container;
            // findChildViewById searches the descendants of rootView for the id, and a null result
            // means this tree has no such view.
            LinearLayout productContainer = ViewBindings.findChildViewById(rootView, id);
            if (productContainer == null) {
                break missingId;
            }

            id = R.id.product_delete;
            ImageView productDelete = ViewBindings.findChildViewById(rootView, id);
            if (productDelete == null) {
                break missingId;
            }

            id = R.id.product_inventory_amount;
            Button productInventoryAmount = ViewBindings.findChildViewById(rootView, id);
            if (productInventoryAmount == null) {
                break missingId;
            }

            id = R.id.product_inventory_code;
            TextView productInventoryCode = ViewBindings.findChildViewById(rootView, id);
            if (productInventoryCode == null) {
                break missingId;
            }

            id = R.id.product_inventory_description;
            TextView productInventoryDescription = ViewBindings.findChildViewById(rootView, id);
            if (productInventoryDescription == null) {
                break missingId;
            }

            id = R.id.product_inventory_image;
            ImageView productInventoryImage = ViewBindings.findChildViewById(rootView, id);
            if (productInventoryImage == null) {
                break missingId;
            }

            id = R.id.product_inventory_name;
            TextView productInventoryName = ViewBindings.findChildViewById(rootView, id);
            if (productInventoryName == null) {
                break missingId;
            }

            id = R.id.product_inventory_price;
            TextView productInventoryPrice = ViewBindings.findChildViewById(rootView, id);
            if (productInventoryPrice == null) {
                break missingId;
            }

            id = R.id.product_inventory_price_container;
            LinearLayout productInventoryPriceContainer = ViewBindings.findChildViewById(rootView, id);
            if (productInventoryPriceContainer == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the root is passed twice, once as the
            // binding root and once as productCard.
            return new FragmentProductInventoryBinding((CardView) rootView, productCard,
                    productContainer, productDelete, productInventoryAmount, productInventoryCode,
                    productInventoryDescription, productInventoryImage, productInventoryName,
                    productInventoryPrice, productInventoryPriceContainer);
        }
        // getResourceName turns the numeric id into its full resource name, so the message reads
        // like "Missing required view with ID: at.chaos.hungry_hungry_hippo:id/product_delete".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
