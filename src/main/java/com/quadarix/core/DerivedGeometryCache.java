package com.quadarix.core;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the derived geometries of one type ("wall", "extrusion", "floorplan") of a solution or of
 * one venue. The geometry type takes the variant slot.
 */
class DerivedGeometryCache extends RemoteDataCache {

    private final String venueId;

    public DerivedGeometryCache(WeakReference contextRef, String geometryType, String solutionId, String venueId) {
        super(contextRef, solutionId, geometryType);
        this.venueId = venueId;
        this.keyed = false;
        this.fileTag = "_" + geometryType;
        this.expiryMinutes = 1026;
        this.defaultErrorCode = 1027;
        this.url = SyncUrls.derivedGeometryUrl(geometryType, this.basePath, venueId);
    }

    @Override
    public void deliverTo(ObjectResultListener listener) {
        load(this.url, listener);
    }

    /** The geometry does not depend on the language. */
    @Override
    public void setVariant(String language) {
    }

    @Override
    public DerivedGeometryMap parseString(String json) {
        List<MPDerivedGeometry> list = MPJsonParser.parse(json, new TypeToken<ArrayList<MPDerivedGeometry>>() {
        }.getType());
        return list != null ? new DerivedGeometryMap(list, variant) : null;
    }

    @Override
    public DerivedGeometryMap parseStream(InputStream stream) {
        List<MPDerivedGeometry> list = MPJsonParser.parse(stream, new TypeToken<ArrayList<MPDerivedGeometry>>() {
        }.getType());
        return list != null ? new DerivedGeometryMap(list, variant) : null;
    }
}
