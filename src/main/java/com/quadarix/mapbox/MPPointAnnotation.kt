/*
 * Wraps a GeoJSON feature collection under an id so it can be handled as a core marker; only the
 * id is exposed, through getId.
 */
package com.quadarix.mapbox

import com.mapbox.geojson.FeatureCollection
import com.quadarix.core.models.MPIMarker

class MPPointAnnotation: MPIMarker {
    private lateinit var mId: String
    private lateinit var featureCollection: FeatureCollection

    override fun getId(): String {
        return mId
    }

    /**
     * The no-argument constructor leaves both lateinit fields unset, so getId throws
     * UninitializedPropertyAccessException on such an instance.
     */
    constructor()

    constructor(featureCollection: FeatureCollection, id:String): this() {
        this.mId = id
        this.featureCollection = featureCollection
    }
}
