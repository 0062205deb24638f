/*
 * Each filter object fills an `Expression.ExpressionBuilder` with its conditions. The tests
 * serialize the result to JSON and compare it as exact text, so the order and the values of its
 * conditions are pinned. A GeoJSON round trip checks that `FeatureIdMapper` and the location-id
 * property read the same value.
 */
package com.quadarix.mapbox.internal

import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.google.gson.JsonObject
import com.quadarix.mapbox.attributes.GeneralAttributes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The indoor map's layer filters, built by the renderer's expression objects, read the feature
 * properties the renderer writes (GeneralAttributes).
 */
class IndoorLayerFiltersTest {

    /**
     * The filter objects are called as functions of the builder: they append sub-expressions under
     * the given top-level operator, and `toJson` renders the result for string comparison.
     */
    private fun build(operator: String, block: (Expression.ExpressionBuilder) -> Unit) =
        Expression.ExpressionBuilder(operator).also(block).build().toJson()

    @Test
    fun areaFillFilterKeepsPolygonsThatDoNotClip() {
        // An area keeps both conditions, so it needs `isPolygon` true and `clipLayer` false.
        assertEquals(
            """["all",["==",["get","isPolygon"],true],["==",["get","clipLayer"],false]]""",
            build("all", FillAndLabelFilter),
        )
    }

    @Test
    fun collisionFilterKeepsFeaturesWithoutCollisionThatHaveAMarkerOrFloat() {
        // The nested "any" makes the marker and floating-label conditions an OR inside the outer
        // AND.
        assertEquals(
            """["all",["==",["get","isFeature"],true],["==",["get","hasCollision"],false],""" +
                """["any",["==",["get","hasMarker"],true],["==",["get","labelType"],"floating"]]]""",
            build("all", FeatureCollisionFilter),
        )
    }

    @Test
    fun featureIdComesFromTheGeoJsonFeature() = runBlocking {
        val properties = JsonObject().apply { addProperty(GeneralAttributes.LOCATIONID.attribute, "loc-1") }
        val feature = Feature.fromGeometry(Point.fromLngLat(-81.38, 28.54), properties, "loc-1")
        // Parsing the serialized feature means the mapper is tested on a feature as it comes back
        // from JSON, not on the object just built.
        val parsed = Feature.fromJson(feature.toJson())
        assertEquals("loc-1", FeatureIdMapper(parsed))
        assertEquals("loc-1", parsed.getStringProperty(GeneralAttributes.LOCATIONID.attribute))
        // A feature built without an id maps to null even though it has a geometry.
        assertNull(FeatureIdMapper(Feature.fromGeometry(Point.fromLngLat(0.0, 0.0))))
    }
}
