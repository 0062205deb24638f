/*
 * Wraps a bottom sheet view that is already inflated, checks that it contains the icon, and keeps
 * both; GeoMapFragmentBinding builds it from the sheet view it finds in the map layout.
 */
package com.allevan.kiba_maps.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allevan.floridasupercon.R;

/**
 * Binding of R.layout.geo_map_location_detail: the location bottom sheet and its swipe indicator.
 */
public final class GeoMapLocationDetailBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView icon;

    private GeoMapLocationDetailBinding(FrameLayout rootView, ImageView icon) {
        this.rootView = rootView;
        this.icon = icon;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Unlike the other bindings this one does not inflate. The given view must be a FrameLayout
     * with a child of id R.id.icon, or the call throws NullPointerException or ClassCastException.
     */
    public static GeoMapLocationDetailBinding bind(View root) {
        ImageView icon = ViewBindings.findChildViewById(root, R.id.icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.icon)));
        }
        return new GeoMapLocationDetailBinding((FrameLayout) root, icon);
    }
}
