/*
 * Loads a building list as JSON through the RemoteDataCache base class, for one venue or, when
 * venueId is null, without a venue filter. It parses the list into an MPBuildingCollection and
 * keeps it in memoryCache under getCacheKey(). The constructor sets the base-class cache settings
 * and builds the url from basePath, variant and venueId; setVariant rebuilds it. deliverTo starts
 * the base-class load on that url. clearMemory releases every cached building before emptying the
 * cache.
 */
package com.quadarix.core;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

class BuildingCollectionLoader extends RemoteDataCache {

    private final String venueId;

    public BuildingCollectionLoader( WeakReference appContextRef, String solutionId, String language, String venueId ) {
        super( appContextRef, solutionId, language );
        this.keyed = true;
        this.fileTag = "_buildings_";
        this.expiryMinutes = 1009;
        this.defaultErrorCode = 1010;
        this.venueId = venueId;
        this.url = SyncUrls.buildingsUrl( this.basePath, this.variant, venueId );
    }

    @Override
    public MPBuildingCollection parseString( String content ) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so
        // Gson-style parsing yields MPBuilding objects rather than plain maps. A null parse result
        // gives null, and no collection is created.
        ArrayList list = MPJsonParser.parse(content, new TypeToken<ArrayList<MPBuilding>>() {
        }.getType());
        if( list != null ) {
            return new MPBuildingCollection( list );
        }
        return null;
    }

    @Override
    public MPBuildingCollection parseStream( InputStream stream ) {
        ArrayList list = MPJsonParser.parse(stream, new TypeToken<ArrayList<MPBuilding>>() {
        }.getType());
        if( list != null ) {
            return new MPBuildingCollection( list );

        }
        return null;
    }

    @Override
    public void cacheValue(Object value ) {
        cacheCollection( (MPBuildingCollection) value );
    }

    @Override
    public void deliverTo(ObjectResultListener listener ) {
        load( this.url, listener );
    }

    /**
     * The collection is stored only when it differs from the cached one by isEqual. An equal new
     * collection is dropped, and the existing instance, with its buildings, stays in place.
     */
    public void cacheCollection( MPBuildingCollection loader) {
        String key = getCacheKey();
        MPBuildingCollection cached = (MPBuildingCollection) this.memoryCache.get( key );
        boolean equal = ( cached != null ) && cached.isEqual( loader );
        if( !equal ) {
            this.memoryCache.put( key , loader );
        }
    }

    @Override
    public void setVariant( String variant ) {
        this.variant = variant;
        // The url is fixed when built, so changing the variant without rebuilding it would keep
        // loading the old variant.
        this.url = SyncUrls.buildingsUrl( this.basePath, this.variant, this.venueId );
    }

    @Override
    public void clearMemory() {
        if( this.memoryCache != null ) {
            // Every value in memoryCache is cast to MPBuildingCollection, so the map must hold
            // nothing else. Each building is released, iterating backwards, before the map is
            // cleared.
            for( Map.Entry entry : (Set<Map.Entry>) this.memoryCache.entrySet() ) {
                MPBuildingCollection collection = (MPBuildingCollection) entry.getValue();
                for( int i = collection.buildings.size(); --i >= 0; ) {
                    MPBuilding building = (MPBuilding ) collection.buildings.get(i);
                    building.release();
                }
            }
            this.memoryCache.clear();
        }
    }
}
