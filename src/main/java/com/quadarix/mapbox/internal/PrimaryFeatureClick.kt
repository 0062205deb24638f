package com.quadarix.mapbox.internal

import kotlin.jvm.internal.Ref

/**
 * Pass the clicked feature id to the 3D model click listener, if one is set.
 * Returns [Unit] when the listener was called, otherwise null.
 */
internal suspend fun primaryFeatureClick(provider: MapProvider, idRef: Ref.ObjectRef<String>): Any? {
    // With no listener set, the id is never read and null is returned.
    provider.onModel3DClickListener?.let { listener ->
        listener.onFeatureClicked(idRef.element!!)
        return Unit
    }
    return null
}
