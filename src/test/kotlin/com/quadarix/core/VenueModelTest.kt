package com.quadarix.core

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/**
 * Venues JSON read with the adapters MPJsonParser registers (MPVenueDeserializer and the GeoJSON
 * polygon adapter): outline, bounding box, multipolygon, bounds, map styles, and a merge update.
 */
class VenueModelTest {

    private val venuesJson = """
        [{"id":"v1","administrativeId":"HQ","graphId":"g1","defaultFloor":1,
          "geometry":{"type":"Polygon","coordinates":[[[12.0,55.0],[12.002,55.0],[12.002,55.001],[12.0,55.001],[12.0,55.0]]]},
          "mapStyles":[{"folder":"default","displayName":"Default"}]},
         {"id":"v2","name":"Annex","graphId":"g2"}]
    """.trimIndent()

    private val gson = GsonBuilder()
        .registerTypeAdapter(MPVenue::class.java, MPVenue.MPVenueDeserializer())
        .registerTypeAdapter(MPPolygonGeometry::class.java, MPPolygonGeometry.GeoJSONFeatureAdapter())
        .create()

    private fun venues(): List<MPVenue> =
        gson.fromJson(venuesJson, object : TypeToken<List<MPVenue>>() {}.type)

    @Test
    fun venuesAreReadWithOutlineAndBoundingBox() {
        val (hq, annex) = venues()
        assertEquals("HQ", hq.administrativeId)
        assertEquals("g1", hq.graphId)
        assertEquals(1, hq.defaultFloor)
        assertEquals("default", hq.mapStyles[0].folder)
        assertEquals(1, hq.coordinates.size)
        assertArrayEquals(doubleArrayOf(12.0, 55.0, 12.002, 55.001), hq.boundingBoxAsArray, 1e-12)
        assertEquals(1, hq.geometry.coordinates.size)
        val bounds = hq.bounds
        assertNotNull(bounds)
        assertEquals(55.0, bounds.southWest.lat, 1e-12)
        assertEquals(12.002, bounds.northEast.lng, 1e-12)

        // Without "administrativeId" the name is used; without an outline there is no box.
        assertEquals("Annex", annex.administrativeId)
        assertEquals(0, annex.coordinates.size)
        assertEquals(null, annex.boundingBoxAsArray)
    }

    @Test
    fun anUpdateReplacesTheOutline() {
        val (hq, annex) = venues()
        hq.boundingBoxAsArray
        hq.updateFrom(annex)
        assertEquals("g2", hq.graphId)
        assertEquals(null, hq.boundingBoxAsArray)
    }
}
