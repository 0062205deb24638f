package com.quadarix.mapbox.internal

import kotlin.jvm.internal.Ref

/**
 * Pass the clicked feature id to the extrusion click listener, if one is set.
 * Returns [Unit] when the listener was called, otherwise null.
 */
internal suspend fun secondaryFeatureClick(provider: MapProvider, idRef: Ref.ObjectRef<String>): Any? {
    // The id is read and forwarded only when a listener exists; otherwise null.
    provider.onExtrusionClickListener?.let { listener ->
        listener.onFeatureClicked(idRef.element!!)
        return Unit
    }
    return null
}
