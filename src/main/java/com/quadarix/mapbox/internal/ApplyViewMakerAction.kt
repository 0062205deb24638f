/*
 * Suspending function object that passes each MPViewMaker to the renderer's applyViewMaker and
 * returns its result.
 */
package com.quadarix.mapbox.internal

import com.quadarix.core.MPViewMaker

internal class ApplyViewMakerAction(private val renderer: MapRenderer) : suspend (MPViewMaker) -> Any? {

    override suspend fun invoke(maker: MPViewMaker): Any? {
        return renderer.applyViewMaker(maker)
    }
}
