package com.quadarix.mapbox.internal

import kotlin.jvm.internal.Ref

/**
 * Pass the clicked feature id to the ground overlay click listener, if one is set.
 * Returns [Unit] when the listener was called, otherwise null.
 */
internal suspend fun tertiaryFeatureClick(provider: MapProvider, idRef: Ref.ObjectRef<String>): Any? {
    // Without a ground overlay listener the click is left unhandled and null returned.
    provider.onGroundoverlayClickListener?.let { listener ->
        listener.onFeatureClicked(idRef.element!!)
        return Unit
    }
    return null
}
