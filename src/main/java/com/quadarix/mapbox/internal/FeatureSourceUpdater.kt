package com.quadarix.mapbox.internal

import app.property.a_2

import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.MapboxLogger
import com.mapbox.maps.Style

import et.f_2

import ft.c_2

internal object FeatureSourceUpdater {

    /**
     * Adds the feature collection as a geo-json source to the style, or updates the existing source
     */
    internal fun updateSource(s: String, collection: FeatureCollection, style: Style) {
        addOrUpdateSource(s, collection, style)
    }

    /**
     * Gets the style from the renderer's map provider and adds or updates the source in it
     */
    fun applyToStyle(renderer: MapRenderer, s: String, collection: FeatureCollection) {
        renderer.mapProvider
            .getStyle { style -> updateSource(s, collection, style) }
    }

    private fun addOrUpdateSource(
        s: String,
        collection: FeatureCollection,
        style: Style
    ) {
        // Adding a source under an id that already exists fails, so an existing source gets its
        // data replaced instead.
        if (!style.styleSourceExists(s)) {
            c_2.a_2(s).apply {
                d = collection
                e = ""
                // A tolerance of 0.0 turns off geometry simplification, so every vertex is kept.
                b["tolerance"] = a_2("tolerance", ht.c_2.g(0.0))
            }.a().also {
                f_2.a(style, it)
            }
        } else {
            val source = f_2.b(style, s)
            val currentSource = if (source is c_2) {
                source
            } else {
                MapboxLogger.logW("StyleSourcePlugin", "Given sourceId = $s is not requested type in getSourceAs.")
                null
            }
            // A source of another type is only logged and left unchanged; nothing is thrown.
            currentSource?.i(collection, "")
        }
    }
}
