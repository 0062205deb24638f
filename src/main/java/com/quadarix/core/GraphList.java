/*
 * Holds route graphs that Gson reads from the "graphs" key. findGraph looks one up by id, ignoring
 * case, and merge concatenates several lists into a new one.
 */
package com.quadarix.core;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphList {

    @SerializedName("graphs")
    private final RouteGraphData[] mGraphs;

    public GraphList(RouteGraphData[] graphs) {
        mGraphs = graphs;
    }

    public RouteGraphData[] getGraphs() {
        return mGraphs;
    }

    /**
     * Linear scan that returns the first graph whose id matches ignoring case, or null when none
     * match; a later graph with the same id is never returned.
     */
    public RouteGraphData findGraph(final String graphid) {
        for (RouteGraphData checkGraph : (mGraphs)) {
            if (checkGraph.getGraphId().equalsIgnoreCase(graphid)) {
                return checkGraph;
            }
        }
        return null;
    }

    /**
     * Merge two or more Routegraphs into one.
     *
     * @param routeGraphs RouteGraphs to merge.
     */
    public static GraphList merge(final List<GraphList> routeGraphs) {

        final ArrayList<RouteGraphData> mergedGraphs = new ArrayList<RouteGraphData>();

        for (final GraphList routeGraph : routeGraphs) {
            // Null lists are skipped; graphs keep their input order and duplicates across lists
            // are kept.
            if (routeGraph == null) {
                continue;
            }
            mergedGraphs.addAll(Arrays.asList(routeGraph.getGraphs()));
        }

        // An empty or all-null input gives a GraphList with an empty array, not null.
        return new GraphList(mergedGraphs.toArray(new RouteGraphData[0]));
    }
}
