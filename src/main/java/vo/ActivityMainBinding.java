/*
 * Inflates the main activity's layout and looks up its four required children by id, passing them
 * to the private constructor only when every lookup succeeds. The lookups run in a fixed order and
 * share one id variable, so when a child is absent the thrown exception names the first id that
 * was missing. The root also serves as the container field, and getRoot returns it for the
 * ViewBinding contract.
 */
package vo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.activity_main with the views MainActivity uses.
 */
public final class ActivityMainBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Same object as rootView, because the constructor assigns both from one argument.
     */
    public final ConstraintLayout container;
    public final FrameLayout fragmentContainer;
    public final ComposeView overlay;
    public final View topInsets;
    public final View bottomInsets;

    private ActivityMainBinding(ConstraintLayout rootView, FrameLayout fragmentContainer, ComposeView overlay,
                                View topInsets, View bottomInsets) {
        this.rootView = rootView;
        this.container = rootView;
        this.fragmentContainer = fragmentContainer;
        this.overlay = overlay;
        this.topInsets = topInsets;
        this.bottomInsets = bottomInsets;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the root's XML layout params are not
        // applied until a caller adds the view to a parent.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        // id is set before each lookup, so it holds the failing id whenever the nested checks fall
        // through to the throw.
        int id = R.id.fragmentContainer;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(root, id);
        if (fragmentContainer != null) {
            id = R.id.overlay;
            ComposeView overlay = ViewBindings.findChildViewById(root, id);
            if (overlay != null) {
                id = R.id.topInsets;
                View topInsets = ViewBindings.findChildViewById(root, id);
                if (topInsets != null) {
                    id = R.id.bottomInsets;
                    View bottomInsets = ViewBindings.findChildViewById(root, id);
                    if (bottomInsets != null) {
                        // The cast expects the layout's root to be a ConstraintLayout; any other
                        // root type throws ClassCastException here.
                        return new ActivityMainBinding((ConstraintLayout) root, fragmentContainer, overlay,
                                topInsets, bottomInsets);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
