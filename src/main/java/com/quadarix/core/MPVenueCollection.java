package com.quadarix.core;

import android.text.TextUtils;

import com.quadarix.core.models.MPLatLng;
import com.quadarix.core.models.MPLatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Collection of MPVenue objects used by QuadaRix.
 */
public class MPVenueCollection {

    /**
     * The constructor keeps the caller's list itself rather than a copy. mergeFrom() rewrites it
     * in place, so whoever passed it in sees every merge.
     */
    private final List<MPVenue> venues;
    /**
     * Keyed by venue ID exactly as returned. getVenueById() does not use this map; it scans the
     * list and matches IDs ignoring case.
     */
    private final HashMap<String, MPVenue> venuesById;
    /**
     * Keys are administrative IDs lowercased with Locale.ROOT, so the result does not depend on
     * the device locale. Any lookup must lowercase the same way to hit.
     */
    private final HashMap<String, MPVenue> venuesByName;

    private MPVenue defaultVenue;
    /**
     * True only while mergeFrom() is rebuilding the list and the maps.
     */
    private final AtomicBoolean updating = new AtomicBoolean();

    /**
     * Constructs a MPVenueCollection.
     *
     * @param aVenues a List<MPVenue> used for initializing this collection
     */
    public MPVenueCollection(List<MPVenue> aVenues) {
        venues = aVenues;

        int size = venues.size();
        venuesById = new HashMap<String, MPVenue>(size);
        venuesByName = new HashMap<String, MPVenue>(size);
        indexVenues();
    }

    /**
     * Geometry and bounding box are set up before a venue becomes reachable through the maps. A
     * venue with the same ID, or the same lowercased administrative ID, as an earlier one replaces
     * it in that map. A null administrative ID throws here.
     */
    private void indexVenues() {
        venuesById.clear();
        venuesByName.clear();
        for (MPVenue venue : venues) {
            venue.initGeometry();
            venue.initBoundingBox();
            venuesById.put(venue.getId(), venue);
            venuesByName.put(venue.getAdministrativeId().toLowerCase(Locale.ROOT), venue);
        }
    }

    /**
     * Returns null for a null target or a null or empty list. The venue owning the polygon edge
     * nearest the target wins, and on equal distances the earlier edge is kept. Squared distances
     * keep the ordering without taking a square root.
     */
    public static MPVenue getVenueClosestToCameraTarget(MPLatLng cameraTarget, List<MPVenue> venues) {
        if (cameraTarget == null || venues == null || venues.isEmpty()) {
            return null;
        }

        double cameraTargetLng = cameraTarget.getLng();
        double cameraTargetLat = cameraTarget.getLat();

        double minSquaredDistanceToEdge = Double.MAX_VALUE;
        MPVenue closesetVenue = null;
        for (MPVenue venue : venues) {

            // Check every edge of every ring of the venue's polygon
            for (double[][] vertices : venue.getCoordinates()) {

                double[] beginPoint, endPoint;
                int vertexCount = vertices.length;
                // Vertices are read as [lng, lat]. Walking from the last vertex down to the first
                // covers every edge only when the ring is closed, with its first vertex repeated
                // at the end. A ring must hold at least one vertex, and a single-vertex ring
                // contributes no edge.
                beginPoint = vertices[vertexCount-1];

                for (int i = vertexCount-2; i >= 0; i--) {
                    endPoint = vertices[i];
                    double a = cameraTargetLng;
                    double b = cameraTargetLat;

                    double squaredDistanceToEdge = MPFastSphericalUtils.getSquaredDistanceToLine(a, b, beginPoint[0], beginPoint[1], endPoint[0], endPoint[1]);
                    if (squaredDistanceToEdge < minSquaredDistanceToEdge) {
                        minSquaredDistanceToEdge = squaredDistanceToEdge;
                        closesetVenue = venue;
                    }

                    beginPoint = endPoint;
                }
            }
        }

        return closesetVenue;
    }

    /**
     * bbox is [minLng, minLat, maxLng, maxLat], and the result is in squared degrees. For example,
     * bbox [0,0,2,2] against bounds from (1,1) to (3,3) gives 1 * 1 = 1.0. Boxes that only touch
     * give 0.0, and disjoint boxes also give 0.0 rather than a negative area.
     */
    public static double intersectionArea(double[] bbox, MPLatLngBounds bounds) {

        double lngDelta = Math.min(bbox[2], bounds.getNorthEast().getLng()) - Math.max(bbox[0], bounds.getSouthWest().getLng());
        double latDelta = Math.min(bbox[3], bounds.getNorthEast().getLat()) - Math.max(bbox[1], bounds.getSouthWest().getLat());

        if (lngDelta < 0 || latDelta < 0) {
            return 0.0;
        }

        return lngDelta * latDelta;
    }

    // -------------------------------------------------------------------------------------------
    // Functionality.
    // -------------------------------------------------------------------------------------------

    /**
     * Merge a MPVenueCollection into this collection.
     * When merging into this collection from another collection,
     * then a given MPVenue, which is present in both this collection and the one that is being merged,
     * will have its fields updated with the data of the MPVenue from the 'mergeFrom' collection.
     *
     * @param mergeFrom the MPVenueCollection to merge from
     * @return always true
     */
    public boolean mergeFrom(MPVenueCollection mergeFrom) {
        setUpdating(true);

        List<MPVenue> newVenues = mergeFrom.venues;

        List<MPVenue> resultSet = new ArrayList<MPVenue>(newVenues.size());

        // Iterating from the end leaves the merged list in the reverse order of mergeFrom's list.
        // Status 2 marks a venue that already existed and was updated; status 1 marks a venue that
        // is new.
        for (int i = newVenues.size() - 1; i >= 0; i--) {
            MPVenue newVenue = newVenues.get(i);
            String venueId = newVenue.getId();
            MPVenue existingVenue = venuesById.get(venueId);

            // The existing object is kept and updated, so references to it held elsewhere stay
            // valid.
            if (existingVenue != null) {
                existingVenue.updateFrom(newVenue);
                existingVenue.setStatus(2);
                resultSet.add(existingVenue);

            } else {
                // The new venue was not found. Add it to the collection.
                newVenue.setStatus(1);
                resultSet.add(newVenue);
            }

        }

        // Takes out the venues being kept, leaving only those absent from mergeFrom; these get
        // status 3 below.
        venues.removeAll(resultSet);

        if (!venues.isEmpty()) {
            // Tag the remaining venues for deletion.
            for (MPVenue tagForDelete : venues) {
                tagForDelete.setStatus(3);
            }
        }

        // Cleared and refilled rather than replaced, so the list object stays the same. New venues
        // taken from mergeFrom are now shared by both collections.
        venues.clear();
        venues.addAll(resultSet);

        // Update venue hashmaps.
        indexVenues();

        if (defaultVenue != null && !venues.contains(defaultVenue)) {
            defaultVenue = null;
        }

        setUpdating(false);

        return true;
    }

    /**
     * Get the list of all venues
     *
     * @return the list of MPVenue objects
     */
    public List getVenueList() {

        // Returns the live list, which mergeFrom() rewrites in place; getVenues() gives a
        // read-only view.
        return this.venues;
    }

    /**
     * Get the default venue.
     *
     * @return the default MPVenue specified in the app's configuration
     * or the first venue of the venue list, where specific venue is not specified.
     */
    public MPVenue getDefaultVenue() {

        // Cached after the first successful resolution. With no venues it stays null and is
        // resolved again on the next call.
        if ( defaultVenue == null ) { // Lazy load
            MPAppConfig appConfig = QuadaRix.getAppConfig();

            if ( appConfig != null ) {
                HashMap<String, String> settings = appConfig.getAppSettings();
                if (settings != null) {

                    String defaultVenueAdministrativeId = settings.get( "venue" );
                    String defaultVenueId = settings.get( "defaultVenue" );

                    if (defaultVenueAdministrativeId != null || defaultVenueId != null) {
                        // Get the default venue as specified in the app configuration.
                        try {
                            // A match on the administrative ID stops the search and wins over any
                            // ID match. Among ID matches, the last one in the list wins. Both
                            // comparisons are case-sensitive.
                            for (MPVenue v : venues) {
                                if (defaultVenueAdministrativeId != null && defaultVenueAdministrativeId.equals(v.getAdministrativeId())) {
                                    defaultVenue = v;
                                    break;
                                }

                                if (defaultVenueId != null && defaultVenueId.equals(v.getId())) {
                                    defaultVenue = v;
                                }
                            }
                        } catch ( NullPointerException ex ) {
                            MPDebugLog.LogE( getClass().getSimpleName(), "Default venue was null!" );
                        }
                    }
                }
            }

            if ( defaultVenue == null && venues != null && !venues.isEmpty() ) {
                // Return the first venue in the collection (in case we could not find a default venue).
                defaultVenue = venues.get(0);
            }
        }

        return defaultVenue;
    }

    /**
     * Get a specific venue by ID.
     *
     * @param venueID The unique identifier of the venue to get. Returns null if venueID is null or empty
     */
    public MPVenue getVenueById(String venueID) {
        MPVenue result = null;

        if (venues != null && !TextUtils.isEmpty(venueID)) {
            List<MPVenue> list = venues;
            int size = list.size();
            MPVenue item;

            // Linear scan with a case-insensitive match; the first match wins and null entries are
            // skipped.
            for (int i = 0; i < size; ++i) {
                item = list.get(i);

                if (item != null && item.getId().equalsIgnoreCase(venueID)) {
                    result = item;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Get a specific venue by graphId.
     *
     * @param venueGraphId The identifier of the graph of the venue to get. Returns null if venueGraphId is null or empty
     */
    public MPVenue getVenueByGraphId(String venueGraphId) {
        MPVenue result = null;

        if (venues != null && !TextUtils.isEmpty(venueGraphId)) {
            List<MPVenue>   list = venues;
            int             size = list.size();
            MPVenue         item;

            for ( int i = 0; i < size; ++i ) {
                item = list.get( i );

                if ( item != null && item.getGraphId() != null && item.getGraphId().equalsIgnoreCase( venueGraphId ) ) {
                    result = item;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Get a specific venue by its name (administrative ID).
     *
     * @param venueName The name of the venue to get.
     */
    public MPVenue getVenueByName(String venueName) {
        // A null or empty name returns null without touching the map.
        return (!TextUtils.isEmpty(venueName)) ? venuesByName.get(venueName.toLowerCase(Locale.ROOT)) : null;
    }

    /**
     * Get all venues of this collection.
     *
     * @return an unmodifiable list containing all venues of this collection
     */
    public List<MPVenue> getVenues() {
        return CoreUtils.unmodifiable(venues);
    }

    /**
     * Get all venues in a specific geographical bound.
     *
     * @param bounds the geographical bounds in which to get the venues
     * @return a list containing all venues that intersect the given geographical bounds,
     * with the venue of the largest intersection first
     */
    public List<MPVenue> getVenuesInBounds(MPLatLngBounds bounds) {
        final List<MPVenue> venues = this.venues;
        if (venues == null) {
            return null;
        }

        final ArrayList<MPVenue> result = new ArrayList<>(this.venues.size());

        // A null bounds throws here.
        double left = bounds.getSouthWest().getLng();
        double bottom = bounds.getSouthWest().getLat();
        double right = bounds.getNorthEast().getLng();
        double top = bounds.getNorthEast().getLat();

        double maxIntersectionArea = 0.0;
        MPVenue highestIntersectingVenue = null;

        for (MPVenue venue : this.venues ) {
            double[] bbox = venue.getBoundingBoxAsArray();
            // Boxes that only touch count as overlapping and contribute zero area.
            if(bbox != null && !(right < bbox[0] || left > bbox[2] || top < bbox[1] || bottom > bbox[3]) ) {
                double iArea = intersectionArea(bbox, bounds);
                // Using >= lets a later venue win ties. It also lets a zero-area overlap become
                // the front venue when nothing larger exists.
                if (iArea >= maxIntersectionArea) {
                    maxIntersectionArea = iArea;
                    highestIntersectingVenue = venue;
                }

                result.add(venue);
            }
        }

        // Only the largest overlap is moved, trading places with the first entry; for example, [A,
        // B, C] with C largest becomes [C, B, A]. indexOf gives -1 when nothing overlaps, and the
        // empty list is returned unchanged.
        int index = result.indexOf(highestIntersectingVenue);
        if (index > 0 && result.size() > 1) {
            Collections.swap(result, 0, index);
        }

        return result;
    }

    private void setUpdating(boolean updating) {
        this.updating.set(updating);
    }

    public void invalidate() {
        for (MPVenue v : venues) {
            v.invalidate();
        }
    }

}
