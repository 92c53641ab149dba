/*
 * Gives typed access to the product list screen layout, which holds a RecyclerView of products and
 * a floating button for adding one. Both inflate overloads build the view tree and hand it to
 * bind. bind checks the two children in order and throws a NullPointerException naming the first
 * missing id. The root is not looked up but cast to ConstraintLayout.
 */
package at.chaos.hungry_hungry_hippo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.chaos.hungry_hungry_hippo.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentProductsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FloatingActionButton addProduct;

    @NonNull
    public final RecyclerView products;

    private FragmentProductsBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull FloatingActionButton addProduct,
                                    @NonNull RecyclerView products) {
        this.rootView = rootView;
        this.addProduct = addProduct;
        this.products = products;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductsBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout parameters here; attaching happens through addView when
        // requested, and that step needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_products, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductsBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still set to that view's id, so the
        // error path can name it.
        missingId: {
            id = R.id.add_product;
            FloatingActionButton addProduct = ViewBindings.findChildViewById(rootView, id);
            if (addProduct == null) {
                break missingId;
            }

            id = R.id.products;
            RecyclerView products = ViewBindings.findChildViewById(rootView, id);
            if (products == null) {
                break missingId;
            }

            // The cast succeeds only if the layout's root is a ConstraintLayout; otherwise it
            // raises a ClassCastException instead of the missing-view error.
            return new FragmentProductsBinding((ConstraintLayout) rootView, addProduct, products);
        }
        // The resource name of the failed id makes the exception message name the view, for
        // example ending in ":id/products".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
