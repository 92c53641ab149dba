/*
 * Binds fragment_category_list, whose only view is a RecyclerView. bind performs no child lookups,
 * so it cannot report a missing view; it only casts the root, so both the root and the categories
 * field hold the same RecyclerView.
 */
package at.chaos.hungry_hungry_hippo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.chaos.hungry_hungry_hippo.R;

/**
 * Binding for fragment_category_list. The root is the RecyclerView, and categories holds that same root object.
 */
public final class FragmentCategoryListBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView categories;

    private FragmentCategoryListBinding(@NonNull RecyclerView rootView,
            @NonNull RecyclerView categories) {
        this.rootView = rootView;
        this.categories = categories;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the parent supplies layout params without adding
        // the view. Adding is done by hand below.
        View root = inflater.inflate(R.layout.fragment_category_list, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCategoryListBinding bind(@NonNull View rootView) {
        // A root of any other view type throws ClassCastException.
        return new FragmentCategoryListBinding((RecyclerView) rootView, (RecyclerView) rootView);
    }
}
