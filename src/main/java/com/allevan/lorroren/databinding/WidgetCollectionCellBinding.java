/*
 * Inflates the widget collection cell layout directly into a given parent and binds its widget
 * collection and image by searching that parent. The binding's root is the parent itself, because
 * the layout adds its views to the parent instead of keeping a root of its own.
 */
package com.allevan.lorroren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionView;

/**
 * Binding of R.layout.widget_collection_cell (merged into its parent): the cell's widget
 * collection and its image.
 */
public final class WidgetCollectionCellBinding implements ViewBinding {
    private final ViewGroup rootView;
    public final WidgetCollectionView widgetCollectionView;
    public final ImageView image;

    private WidgetCollectionCellBinding(ViewGroup rootView, WidgetCollectionView widgetCollectionView, ImageView image) {
        this.rootView = rootView;
        this.widgetCollectionView = widgetCollectionView;
        this.image = image;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static WidgetCollectionCellBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot set to true adds the cell's views to parent, which is why the next line
        // searches parent instead of an inflated root.
        inflater.inflate(R.layout.widget_collection_cell, parent, true);
        // Both views are looked up by ID in parent after the cell's views are added, and parent
        // also becomes the value that getRoot returns.
        return new WidgetCollectionCellBinding(parent, parent.findViewById(R.id.widgetCollectionView), parent.findViewById(R.id.image));
    }
}
