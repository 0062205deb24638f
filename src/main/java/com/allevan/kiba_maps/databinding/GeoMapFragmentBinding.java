/*
 * Inflates the map screen and exposes its map view, its back and close buttons, its location
 * button and the bottom sheet's own binding. inflate looks up the five required children one by
 * one. Only when all of them are present does it build the binding, wrapping the sheet view with
 * GeoMapLocationDetailBinding.bind. The first missing child ends the chain with an exception
 * naming it.
 */
package com.allevan.kiba_maps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.floridasupercon.R;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateBackButton;
import com.allevan.lorroren.ui.views.navigationcontrols.NavigateCloseButton;
import com.google.android.gms.maps.MapView;

/**
 * Binding of R.layout.geo_map_fragment: the map, the navigation buttons, the my-location button
 * and the location bottom sheet.
 */
public final class GeoMapFragmentBinding implements ViewBinding {
    private final CoordinatorLayout rootView;
    public final MapView mapview;
    public final NavigateBackButton navigateBackButton;
    public final NavigateCloseButton navigateCloseButton;
    public final ImageButton myCurrentLocationButton;
    /**
     * The bottom sheet is held as a binding rather than a view, so its icon is reached through
     * this field.
     */
    public final GeoMapLocationDetailBinding bottomSheetLocationDetail;

    private GeoMapFragmentBinding(CoordinatorLayout rootView, MapView mapview, NavigateBackButton navigateBackButton,
            NavigateCloseButton navigateCloseButton, ImageButton myCurrentLocationButton,
            GeoMapLocationDetailBinding bottomSheetLocationDetail) {
        this.rootView = rootView;
        this.mapview = mapview;
        this.navigateBackButton = navigateBackButton;
        this.navigateCloseButton = navigateCloseButton;
        this.myCurrentLocationButton = myCurrentLocationButton;
        this.bottomSheetLocationDetail = bottomSheetLocationDetail;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static GeoMapFragmentBinding inflate(LayoutInflater inflater) {
        // With no parent given, the layout is inflated detached, and the caller is left to place
        // the root.
        View root = inflater.inflate(R.layout.geo_map_fragment, null, false);
        // id tracks the lookup in progress, so the final exception can name whichever view was not
        // found.
        int id = R.id.mapview;
        MapView mapview = ViewBindings.findChildViewById(root, id);
        if (mapview != null) {
            id = R.id.navigateBackButton;
            NavigateBackButton navigateBackButton = ViewBindings.findChildViewById(root, id);
            if (navigateBackButton != null) {
                id = R.id.navigateCloseButton;
                NavigateCloseButton navigateCloseButton = ViewBindings.findChildViewById(root, id);
                if (navigateCloseButton != null) {
                    id = R.id.myCurrentLocationButton;
                    ImageButton myCurrentLocationButton = ViewBindings.findChildViewById(root, id);
                    if (myCurrentLocationButton != null) {
                        id = R.id.bottomSheetLocationDetail;
                        // The sheet is only checked for presence here as a plain View; bind then
                        // checks for its icon and throws in turn if the icon is missing.
                        View sheet = ViewBindings.findChildViewById(root, id);
                        if (sheet != null) {
                            // The root is cast to CoordinatorLayout, so the layout has to keep
                            // that root type or this throws ClassCastException.
                            return new GeoMapFragmentBinding((CoordinatorLayout) root, mapview, navigateBackButton,
                                    navigateCloseButton, myCurrentLocationButton, GeoMapLocationDetailBinding.bind(sheet));
                        }
                    }
                }
            }
        }
        // Reached when any of the five lookups returned null. getResourceName turns the failing id
        // into its name, e.g. the location button's when the map and both navigation buttons were
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
