/*
 * Fetches a route layer through RemoteDataCache and parses its JSON array of MPNodeData into a
 * NodeGroup.
 */
package com.quadarix.core;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the route layer (extra route nodes, such as entry points) of a solution or of one venue.
 */
class RouteLayerLoader extends RemoteDataCache {

    private final String venueId;

    public RouteLayerLoader(WeakReference contextRef, String solutionId, String language, String venueId) {
        super(contextRef, solutionId, language);
        this.venueId = venueId;
        this.keyed = false;
        this.fileTag = "_routelayer";
        this.expiryMinutes = 1024;
        this.defaultErrorCode = 1025;
        // The URL combines basePath, language and venueId, so setVariant has to rebuild it.
        this.url = SyncUrls.routeLayerUrl(this.basePath, this.variant, venueId);
    }

    @Override
    public void deliverTo(ObjectResultListener listener) {
        load(this.url, listener);
    }

    @Override
    public void setVariant(String language) {
        this.variant = language;
        // Rebuilt with the new language but the same venueId, or deliverTo would keep loading the
        // old language.
        this.url = SyncUrls.routeLayerUrl(this.basePath, language, venueId);
    }

    @Override
    public NodeGroup parseString(String json) {
        // The anonymous TypeToken keeps ArrayList<MPNodeData> available at run time, so the parser
        // knows the element type.
        List<MPNodeData> nodes = MPJsonParser.parse(json, new TypeToken<ArrayList<MPNodeData>>() {
        }.getType());
        // A failed parse yields null rather than an empty NodeGroup.
        return nodes != null ? new NodeGroup(nodes) : null;
    }

    @Override
    public NodeGroup parseStream(InputStream stream) {
        List<MPNodeData> nodes = MPJsonParser.parse(stream, new TypeToken<ArrayList<MPNodeData>>() {
        }.getType());
        return nodes != null ? new NodeGroup(nodes) : null;
    }
}
