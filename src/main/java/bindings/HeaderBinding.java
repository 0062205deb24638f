package bindings;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of a screen's header, as FilteringMapBinding holds it: no view of the header is looked up
 * beside its root.
 */
public final class HeaderBinding implements ViewBinding {
    private final View rootView;

    public HeaderBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
