/*
 * Wraps the navigation button layout inflated into a given parent, exposing the parent as root and
 * the button found in it.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.navigation_button, merged into the back and close button frames.
 */
public final class NavigationButtonBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final ImageButton button;

    private NavigationButtonBinding(ViewGroup rootView, ImageButton button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static NavigationButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing the parent attaches the layout to it, so the parent itself is the root;
        // findViewById returns its first R.id.button.
        inflater.inflate(R.layout.navigation_button, parent);
        return new NavigationButtonBinding(parent, parent.findViewById(R.id.button));
    }
}
