/*
 * Loads route graph data for one graph id through RemoteDataCache and parses the JSON array of
 * RouteGraphData into a GraphList. The URL combines basePath, the language variant and graphId.
 * setVariant rebuilds it and keeps graphId, so later deliverTo calls request the new language.
 */
package com.quadarix.core;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.ref.WeakReference;

class GraphLoader extends RemoteDataCache {

    /**
     * Stays fixed for the loader's life so that setVariant can rebuild the URL for another
     * language.
     */
    private final String graphId;

    public GraphLoader(WeakReference contextRef, String gatewayUrl, String language, String graphId) {
        super(contextRef, gatewayUrl, language);
        keyed = false;
        fileTag = "_graph";
        expiryMinutes = 1022;
        defaultErrorCode = 1023;
        this.graphId = graphId;
        url = SyncUrls.graphUrl(basePath, variant, graphId);
    }

    @Override
    public void deliverTo(final ObjectResultListener obj) {
        // The method reference passes each result on to the listener's onObjectResult.
        load(url, obj::onObjectResult);
    }

    @Override
    public void setVariant(String language) {
        variant = language;
        url = SyncUrls.graphUrl(basePath, language, graphId);
    }

    @Override
    public GraphList parseString(String jsonGraph) {
        // The empty anonymous subclass keeps the array type at runtime for the parser. A null
        // parse result gives null rather than an empty GraphList.
        RouteGraphData[] data = MPJsonParser.parse(jsonGraph, new TypeToken<RouteGraphData[]>() {
        }.getType());
        GraphList graphList = data != null ? new GraphList(data) : null;
        return graphList;
    }

    @Override
    public GraphList parseStream(InputStream stream) {
        RouteGraphData[] data = MPJsonParser.parse(stream, new TypeToken<RouteGraphData[]>() {
        }.getType());
        GraphList graphList = data != null ? new GraphList(data) : null;
        return graphList;
    }

}
