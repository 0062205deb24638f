/*
 * View binding that keeps final references to a root ConstraintLayout, a nested HeaderBinding, a
 * FilteringBar, a MapView, two MaterialButtons, and back and close navigation buttons. getRoot
 * returns the ConstraintLayout.
 */
package app.views.bindings;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import bindings.HeaderBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.allevan.lorroren.filtering.filteringbar.ui.FilteringBar;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateCloseButton;

public final class FilteringMapBinding implements ViewBinding {
    public final NavigateBackButton backButton;
    public final MaterialButton actionButton;
    public final NavigateCloseButton closeButton;
    public final FilteringBar filteringBar;
    public final ConstraintLayout root;
    public final HeaderBinding header;
    public final MapView mapView;
    public final MaterialButton secondaryButton;

    /**
     * Argument order differs from field order: the first MaterialButton becomes actionButton and
     * the last becomes secondaryButton. Swapping them at the call site silently swaps the two
     * buttons.
     */
    public FilteringMapBinding(ConstraintLayout constraintLayout, HeaderBinding headerBinding, FilteringBar filteringBar, MapView mapView, MaterialButton materialButton, NavigateBackButton navigateBackButton, NavigateCloseButton navigateCloseButton, MaterialButton materialButton2) {
        this.root = constraintLayout;
        this.header = headerBinding;
        this.filteringBar = filteringBar;
        this.mapView = mapView;
        this.actionButton = materialButton;
        this.backButton = navigateBackButton;
        this.closeButton = navigateCloseButton;
        this.secondaryButton = materialButton2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.root;
    }
}
