package com.quadarix.core;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.core.models.IInfoWindowAdapter;
import com.quadarix.core.models.MPIMarker;

/**
 * Default InfoWindow implementation
 */

public class MPDefaultInfoWindow extends IInfoWindowAdapter {

    public static final String TAG = "MPDefaultInfoWindow";

    public static final int INFOWINDOW_TYPE_LINK = 0;

    public static final int INFOWINDOW_TYPE_NORMAL = 1;

    private final Context context;
    private final View infoView;
    private final TextView titleView;

    /**
     * Constructor for class MPDefaultInfoWindow
     * @param context
     * @param root_view
     */
    public MPDefaultInfoWindow(final Context context, final ViewGroup root_view) {
        super(context);
        this.context = context;

        // Inflated once without attaching to root_view; this one view is reused for every marker.
        this.infoView = LayoutInflater.from(context).inflate(R.layout.misdk_control_poi_infowindow, root_view, false);

        // The width comes from the system display metrics, not from the context. The division
        // truncates first: 1080 px gives 10 × 60 = 600 px rather than 648.
        int infoWindowWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        titleView = infoView.findViewById(R.id.info_title);
        titleView.setMaxWidth((infoWindowWidth / 100) * 60);
    }

    /**
     * Get the infowindow content view
     * @param marker
     * @return always null
     */
    @Override
    public View getInfoContents(MPIMarker marker) {
        return null;
    }

    /**
     * Override of the inherited getInfoWindow
     * @param marker marker for which we need the infowindow
     * @return View representing the infowindow.
     */
    @Override
    public View getInfoWindow(MPIMarker marker) {

        View v = this.infoView;

        // A marker id with no matching location yields null, so no window is shown for it.
        MPLocation location = QuadaRix.getLocationById(marker.getId());

        if (v != null && location != null) {

            // The title is written into the one shared view, so the most recent marker's name
            // replaces the previous one.
            titleView.setText(location.getName());

            return v;
        }

        return null;
    }


}
