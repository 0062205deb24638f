/*
 * Pairs a loading screen's root ConstraintLayout with its icon. Unlike the inflated bindings, its
 * views are passed in already built, and getRoot returns the same object as the public root field.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of R.layout.loading_view, built by app.activity.LoadingViewBinder: the root and the
 * branded icon.
 */
public final class LoadingViewBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView brandedIcon;

    public LoadingViewBinding(ConstraintLayout root, ImageView brandedIcon) {
        this.root = root;
        this.brandedIcon = brandedIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
