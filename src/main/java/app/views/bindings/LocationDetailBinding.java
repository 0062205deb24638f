/*
 * Holds the location detail layout's views, each looked up once by id at inflation, so callers
 * reach them as fields without searching the view tree again.
 */
package app.views.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.allevan.floridasupercon.R;
import com.allevan.lorroren.widgets.ui.widgetcollection.integration.WidgetCollectionView;

/**
 * Binding of R.layout.location_detail_fragment: the location's header, its texts and the
 * "my locations" button and the location's bottom widget collection in a scroll view.
 */
public final class LocationDetailBinding implements ViewBinding {
    /**
     * Must be a LinearLayout, as inflate casts the layout's root to one.
     */
    private final LinearLayout rootView;
    public final TextView header;
    public final ScrollView scroll;
    public final TextView subtitle;
    public final TextView address;
    public final TextView description;
    public final Button myLocationButton;
    public final WidgetCollectionView widgetCollection;

    private LocationDetailBinding(LinearLayout rootView, TextView header, ScrollView scroll, TextView subtitle, TextView address, TextView description, Button myLocationButton, WidgetCollectionView widgetCollection) {
        this.rootView = rootView;
        this.header = header;
        this.scroll = scroll;
        this.subtitle = subtitle;
        this.address = address;
        this.description = description;
        this.myLocationButton = myLocationButton;
        this.widgetCollection = widgetCollection;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers need no cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LocationDetailBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false leaves the view unattached; the caller adds
        // getRoot() to its container.
        View root = inflater.inflate(R.layout.location_detail_fragment, null, false);
        // findViewById gives null for an id the layout lacks, leaving that field null; a root of
        // another type throws ClassCastException here.
        return new LocationDetailBinding((LinearLayout) root, root.findViewById(R.id.header), root.findViewById(R.id.scroll),
                root.findViewById(R.id.subtitle), root.findViewById(R.id.address), root.findViewById(R.id.description),
                root.findViewById(R.id.myLocationButton), root.findViewById(R.id.widgetCollection));
    }
}
