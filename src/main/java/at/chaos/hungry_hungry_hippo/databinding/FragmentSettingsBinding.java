/*
 * Binds the settings layout to typed fields: a sliding pane that holds a category list pane and a
 * pane for the preference fragment. Inflation always goes through bind. bind looks up the two
 * FrameLayout children and raises a NullPointerException naming the first id it does not find. The
 * sliding pane is the root view itself, so slidingPane and the value getRoot returns are one
 * object.
 */
package at.chaos.hungry_hungry_hippo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.chaos.hungry_hungry_hippo.R;

public final class FragmentSettingsBinding implements ViewBinding {
    @NonNull
    private final SlidingPaneLayout rootView;

    @NonNull
    public final FrameLayout categoryList;

    @NonNull
    public final FrameLayout preferenceFragment;

    /**
     * Same instance as rootView, exposed as a public field under its layout name.
     */
    @NonNull
    public final SlidingPaneLayout slidingPane;

    private FragmentSettingsBinding(@NonNull SlidingPaneLayout rootView,
                                    @NonNull FrameLayout categoryList,
                                    @NonNull FrameLayout preferenceFragment,
                                    @NonNull SlidingPaneLayout slidingPane) {
        this.rootView = rootView;
        this.categoryList = categoryList;
        this.preferenceFragment = preferenceFragment;
        this.slidingPane = slidingPane;
    }

    @Override
    @NonNull
    public SlidingPaneLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the tree is complete before bind runs; attaching to the
        // parent, if requested, happens in a separate step and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.category_list;
            FrameLayout categoryList = ViewBindings.findChildViewById(rootView, id);
            if (categoryList == null) {
                break missingId;
            }

            id = R.id.preference_fragment;
            FrameLayout preferenceFragment = ViewBindings.findChildViewById(rootView, id);
            if (preferenceFragment == null) {
                break missingId;
            }

            // Taken after the child lookups and without a check, because the pane is the root;
            // this step can only fail with a ClassCastException and never reaches the missing-view
            // path.
            SlidingPaneLayout slidingPane = (SlidingPaneLayout) rootView;

            return new FragmentSettingsBinding((SlidingPaneLayout) rootView, categoryList,
                    preferenceFragment, slidingPane);
        }
        // id still holds the last attempted lookup, which is the one that failed, because each
        // break comes right after its own id assignment.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
