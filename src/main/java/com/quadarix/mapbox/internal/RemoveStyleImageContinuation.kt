/*
 * Removes the named image from the renderer's current style; if getStyle() yields null, nothing is
 * removed and null is returned.
 */
package com.quadarix.mapbox.internal

internal fun RemoveStyleImageContinuation(renderer: MapRenderer, name: String) =
  renderer.mProvider.getStyle()?.removeStyleImage(name)
