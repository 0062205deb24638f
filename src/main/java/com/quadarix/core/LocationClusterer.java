/*
 * Merges map locations whose icons overlap on screen into ClusterItem groups, in up to ten passes
 * that stop early once a pass forms no new cluster. Each pass projects the remaining locations to
 * screen points, puts their icon rectangles in an R-tree, and searches each icon's bounds for
 * overlapping locations of the same cluster type. Each new cluster's root location is put back
 * into the working list, so later passes can grow or merge clusters. The clusters map and
 * unclustered list are instance state reset by each cluster() call, so calls must not overlap. The
 * final clusters replace those in the MapStateManager.
 */
package com.quadarix.core;

import android.graphics.Bitmap;

import com.github.davidmoten.rtree.Entries;
import com.github.davidmoten.rtree.Entry;
import com.github.davidmoten.rtree.RTree;
import com.github.davidmoten.rtree.SelectorMinimalAreaIncrease;
import com.github.davidmoten.rtree.SplitterQuadratic;
import com.github.davidmoten.rtree.geometry.Geometries;
import com.github.davidmoten.rtree.geometry.Rectangle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

final class LocationClusterer {

    /**
     * Replaced with this call's clusters at the end of cluster(); buildClusters also reads it for
     * clusters left from the previous call.
     */
    private final MapStateManager clusterStore;
    private final MPClusterIconAdapter iconAdapter;
    private final MPIProjection projection;
    /**
     * Cluster root location to its ClusterItem, for the current cluster() call only.
     */
    private final HashMap clusters = new HashMap();
    /**
     * Working list of locations still able to start or join a cluster; new roots are added to it
     * after each pass.
     */
    private final List unclustered = new ArrayList();

    public LocationClusterer(MapStateManager store, MPClusterIconAdapter iconAdapter, MPIProjection projection) {
        this.clusterStore = store;
        this.iconAdapter = iconAdapter;
        this.projection = projection;
    }

    /**
     * Unwraps an R-tree entry's value into the list; a value that is not an MPLocation throws
     * ClassCastException.
     */
    public static void collectInto(ArrayList container, Entry item) {
        addLocation((List) container, item);
    }

    /**
     * Every element of locations must be an MPLocation. Returns one view maker per cluster whose
     * first location has a parent display rule; locations that stay unclustered get none here.
     */
    public List<MPViewMaker> cluster(Collection locations) {
        clusters.clear();
        List tmpLocations = new ArrayList();

        unclustered.clear();
        unclustered.addAll(locations);

        // Selected or non-selectable locations are never clustered
        Iterator iter = unclustered.iterator();
        while (iter.hasNext()) {
            MPLocation l = (MPLocation) iter.next();

            if (l.getSelectionState() != FeatureSelectionState.NONE || !l.isSelectable()) {
                tmpLocations.add(l);
            }
        }

        // These locations are dropped from the working list after the scan, so they are neither
        // clustered nor part of the result.
        unclustered.removeAll(tmpLocations);

        // Example: pass 1 forms 2 clusters, pass 2 forms none, so the loop ends after 2 passes;
        // ten passes are the most.
        final int maxSteps = 10;
        int clusterCount;

        int clusteringSteps = 0;
        do {
            // Projected again each pass because the previous pass added root locations and removed
            // members.
            HashMap screenPointMap = toScreenPoints(unclustered);
            RTree<MPLocation, Rectangle> source = createMarkers(screenPointMap);

            clusterCount = buildClusters(source, screenPointMap);

            clusteringSteps++;
        } while (clusterCount > 0 && clusteringSteps < maxSteps);

        List viewMakers = new ArrayList(clusters.size());
        List viewMakerIds = new ArrayList();

        HashMap.Entry<MPLocation, ClusterItem> clusterEntry;

        for (Map.Entry entry : (Set<HashMap.Entry<MPLocation, ClusterItem>>) clusters.entrySet()) {
            DisplayRuleCache drm = (DisplayRuleCache) QuadaRix.getInternal().getDisplayRuleManager().get();
            // The rule comes from the cluster's first location; a cluster without one gives no
            // view maker but is still stored below.
            MPDisplayRule dr = drm.getParentRule((MPLocation) ((ClusterItem) entry.getValue()).getLocations().get(0));

            if (dr != null) {
                MPViewMaker viewMaker = ((ClusterItem) entry.getValue()).createViewMaker(projection, dr);

                // Two clusters yielding the same view maker id produce it only once.
                if (viewMaker != null && !viewMakerIds.contains(viewMaker.getId())) {
                    viewMakers.add(viewMaker);
                    viewMakerIds.add(viewMaker.getId());
                }
            }
        }

        // Cleared first so the store holds exactly the clusters of this call.
        clusterStore.clearItems();

        for (Map.Entry entry : (Set<HashMap.Entry<MPLocation, ClusterItem>>) clusters.entrySet()) {
            clusterEntry = (HashMap.Entry<MPLocation, ClusterItem>) entry;

            ClusterItem item = clusterEntry.getValue();

            clusterStore.putItem(item);
        }

        return viewMakers;
    }

    /**
     * Runs one pass and returns the number of new clusters it formed, where 0 ends the loop in
     * cluster(). A location that is already a cluster root absorbs overlapping matches into its
     * ClusterItem; any other location starts a new cluster with its matches, needing at least two
     * members.
     */
    private int buildClusters(RTree<MPLocation, Rectangle> source, HashMap<MPLocation, android.graphics.Point> points) {
        ArrayList newClusters = new ArrayList();
        ArrayList clustered = new ArrayList();

        Iterator<MPLocation> locIt = (Iterator<MPLocation>) unclustered.iterator();
        while (locIt.hasNext()) {
            MPLocation loc = locIt.next();

            // Locations with no screen point have no bounds to search with.
            if (loc.forceVisible || !points.containsKey(loc)) {
                continue;
            }

            // The query is sized from the location's own icon, even for a cluster root whose tree
            // entry used the cluster image.
            Bitmap img = loc.buildIconResult().getIcon();

            if (img != null) {
                Rectangle bounds = toIconBounds(img, points.get(loc));
                ArrayList onScreenItems = new ArrayList();

                // Query the tree for all markers intersecting the icon bounds and collect them
                ResultAccumulator acc = new ResultAccumulator(onScreenItems);
                // loc itself is among the hits, but isSameClusterType rejects it because its
                // priority equals its own.
                source.search(bounds).subscribe(acc);

                ArrayList tmpClusterItems = new ArrayList();

                Iterator<MPLocation> osIt = onScreenItems.iterator();
                while (osIt.hasNext()) {
                    MPLocation sibling = osIt.next();

                    // The rule checked is loc's, so when loc is not rendered at this zoom every
                    // hit is skipped and no cluster forms.
                    MPDisplayRule loc_dr = QuadaRix.getDisplayRule(loc);
                    if (loc_dr == null || !loc_dr.shouldPoiBeRendered(projection.getZoom())) {
                        continue;
                    }

                    // A hit that is a cluster root contributes its matching member locations
                    // instead of itself.
                    if (sibling.excludedFromSearch) {
                        ClusterItem cluster = (ClusterItem) clusters.get(sibling);
                        if (cluster != null) {
                            Iterator<MPLocation> itCluster = cluster.getLocations().iterator();
                            while (itCluster.hasNext()) {
                                MPLocation item = itCluster.next();
                                if ( isSameClusterType( loc, item ) ) {
                                    tmpClusterItems.add(item);
                                }
                            }
                        }
                    } else if ((isSameClusterType(loc, sibling))) {
                        tmpClusterItems.add(sibling);
                    }
                }

                if (tmpClusterItems.size() > 0) {
                    if (loc.excludedFromSearch) {
                        // A root with no entry in clusters absorbs nothing.
                        if (clusters.get(loc) != null) {
                            Iterator<MPLocation> itTmpClusterItems = tmpClusterItems.iterator();

                            while (itTmpClusterItems.hasNext()) {
                                MPLocation item = itTmpClusterItems.next();

                                // Three cases: another root of this pass is merged in and dropped,
                                // a cluster from the previous call is merged in, a plain location
                                // is added.
                                if (item.excludedFromSearch && clusters.containsKey(item)) {
                                    ((ClusterItem) clusters.get(loc)).merge((ClusterItem) clusters.get(item));
                                    clusters.remove(item);
                                } else if (item.excludedFromSearch && clusterStore.getItem(item.getLocationId()) != null) {
                                    ((ClusterItem) clusters.get(loc)).merge((ClusterItem) clusterStore.getItem(item.getLocationId()));
                                } else if (!item.excludedFromSearch) {
                                    // Recorded so the location leaves the working list at the end
                                    // of the pass.
                                    clustered.add(item);
                                    ((ClusterItem) clusters.get(loc)).addLocations(Collections.singletonList(item));
                                }
                            }

                        }
                    } else {
                        // loc is the first member; matches flagged forceVisible are left out.
                        ArrayList list = new ArrayList();
                        list.add(loc);

                        Iterator<MPLocation> itTmp = tmpClusterItems.iterator();
                        while (itTmp.hasNext()) {
                            MPLocation item = itTmp.next();

                            if (!item.forceVisible) list.add(item);
                        }

                        // Example: two hits that are both forceVisible leave only loc in the list,
                        // so no cluster is made.
                        if (list.size() < 2) continue;

                        ClusterItem ci = new ClusterItem(list, iconAdapter);
                        clustered.addAll(list);

                        newClusters.add(ci);
                    }
                }
            }
        }

        // Roots are added only after the scan, since changing unclustered while its iterator is
        // open would throw ConcurrentModificationException.
        Iterator<ClusterItem> clusterIt = newClusters.iterator();
        while (clusterIt.hasNext()) {
            ClusterItem c = clusterIt.next();
            MPLocation root = c.getRootLocation();
            unclustered.add(root);
            clusters.put(root, c);
        }

        unclustered.removeAll(clustered);

        return newClusters.size();
    }

    private static void addLocation(List container, Entry item) {
        container.add((MPLocation)item.value());
    }

    /**
     * Locations that the projection cannot place (null point) are left out, and later steps skip
     * them through containsKey.
     */
    private HashMap toScreenPoints(List locations) {
        HashMap screenPointMap = new HashMap();
        Iterator<MPLocation> iter = locations.iterator();
        while (iter.hasNext()) {
            MPLocation loc = iter.next();

            android.graphics.Point screenPoint = projection.toScreenLocation(loc.getPoint().getLatLng());
            if (screenPoint != null) {
                screenPointMap.put(loc, screenPoint);
            }
        }

        return screenPointMap;
    }

    /**
     * Indexes the icon rectangle of each location that is rendered at the current zoom and has an
     * icon. A cluster root is indexed with its cluster image at the cluster's projected position,
     * so later passes see the cluster's footprint.
     */
    private RTree<MPLocation, Rectangle> createMarkers(HashMap<MPLocation, android.graphics.Point> screenLocations) {
        ArrayList clusterItems = new ArrayList();
        Iterator<HashMap.Entry<MPLocation, android.graphics.Point>> iter = (Iterator<HashMap.Entry<MPLocation, android.graphics.Point>>) screenLocations.entrySet().iterator();

        while (iter.hasNext()) {
            HashMap.Entry<MPLocation, android.graphics.Point> entry = iter.next();
            MPLocation loc = entry.getKey();
            android.graphics.Point screenLocation = entry.getValue();
            MPDisplayRule dr = QuadaRix.getDisplayRule(loc);

            if (dr == null || !dr.shouldPoiBeRendered(projection.getZoom())) {
                continue;
            }

            Bitmap img = null;
            // Cleared for every rendered location before each pass's search.
            loc.forceVisible = false;

            if (loc.excludedFromSearch && clusters.containsKey(loc)) {
                ClusterItem cluster = (ClusterItem) clusters.get(loc);
                MPViewMaker vm = cluster.createViewMaker(projection, dr);

                if (vm != null) {
                    img = vm.getImage();
                    android.graphics.Point p = projection.toScreenLocation(cluster.getPosition());
                    // A root whose cluster position cannot be projected is left out of the tree.
                    if (p != null) screenLocation = p;
                    else continue;
                }
            }

            // Also the fallback when a root's view maker is null, using the root's own icon and
            // point.
            if (img == null) {
                img = loc.buildIconResult().getIcon();
            }

            // Without an icon there are no bounds to place in the tree
            if (img == null) {
                continue;
            }

            Rectangle bounds = toIconBounds(img, screenLocation);

            clusterItems.add(Entries.entry(loc, bounds));
        }

        // Build the spatial tree over all marker bounds
        return RTree.splitter(new SplitterQuadratic())
                .selector(new SelectorMinimalAreaIncrease())
                .loadingFactor(0.7)
                .create(clusterItems);
    }

    /**
     * Centered on the point with integer halving: a 25 px wide icon at x=100 gives 88 to 112, 24
     * px across.
     */
    private Rectangle toIconBounds(Bitmap bitmap, android.graphics.Point centerPoint) {
        int deltaWidth = bitmap.getWidth() / 2;
        int deltaHeight = bitmap.getHeight() / 2;
        int x = centerPoint.x;
        int y = centerPoint.y;

        return Geometries.rectangle((double) (x - deltaWidth), (double) (y - deltaHeight), (double) (x + deltaWidth), (double) (y + deltaHeight));
    }

    /**
     * True only for a case-insensitive type match, different priorities, the same floor index, and
     * neither location being a venue, building or floor. Example: types "Room" and "room" with
     * priorities 1 and 2 on floor 0 match; equal priorities do not. A null type on either side
     * gives false.
     */
    private boolean isSameClusterType( MPLocation location1, MPLocation location2 ) {
        return location1 != null && location2 != null && location1.getType() != null && location2.getType() != null
                && location1.getType().equalsIgnoreCase(location2.getType())
                && location1.getPriority() != location2.getPriority()
                && location1.getBaseType() != MPLocationBaseType.VENUE
                && location1.getBaseType() != MPLocationBaseType.BUILDING
                && location1.getBaseType() != MPLocationBaseType.FLOOR
                && location2.getBaseType() != MPLocationBaseType.VENUE
                && location2.getBaseType() != MPLocationBaseType.BUILDING
                && location2.getBaseType() != MPLocationBaseType.FLOOR
                && location1.getFloorIndex() == location2.getFloorIndex();
    }

}
