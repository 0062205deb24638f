package com.quadarix.core

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayInputStream

/**
 * The directions response read into MPRouteResult/MPRoute/MPRouteLeg/MPRouteStep with the
 * deserializers MPJsonParser registers, the maneuver of a turn, the directions URL template, and
 * the cache file with its Last-Modified sidecar.
 */
@RunWith(RobolectricTestRunner::class)
class RouteModelsTest {

    private val directionsJson = """
        {"status":"OK","errorMessage":null,"routes":[{"summary":"r1","legs":[
          {"distance":{"value":40,"text":"40 m"},"duration":{"value":29,"text":"29 s"},
           "start_location":{"lat":55.0,"lng":12.0,"zLevel":0,"floor_name":"G"},
           "end_location":{"lat":55.0003,"lng":12.0001,"zLevel":0,"floor_name":"G"},
           "leg_start_reason":"Start","leg_end_reason":"FloorChange","stop_index":-1,
           "steps":[{"distance":{"value":40},"duration":{"value":29},"travel_mode":"WALKING",
                     "highway":"footway","abutters":"InsideBuilding","maneuver":"straight",
                     "route_context":"InsideBuilding",
                     "start_location":{"lat":55.0,"lng":12.0,"zLevel":0},
                     "end_location":{"lat":55.0003,"lng":12.0001,"zLevel":0},
                     "geometry":[{"lat":55.0,"lng":12.0,"zLevel":0},{"lat":55.0003,"lng":12.0001,"zLevel":0}]}]},
          {"distance":{"value":60},"duration":{"value":43},
           "start_location":{"lat":55.0003,"lng":12.0001,"zLevel":1},
           "end_location":{"lat":55.0006,"lng":12.0001,"zLevel":1},
           "steps":[{"distance":{"value":60},"duration":{"value":43},"travel_mode":"WALKING",
                     "highway":"elevator","route_context":"Outside",
                     "steps":[{"distance":{"value":60},"highway":"footway"}]}]}]}]}
    """.trimIndent()

    private val gson = GsonBuilder()
        .registerTypeAdapter(MPRouteStep::class.java, MPRouteStep.MPRouteStepDeserializer())
        .registerTypeAdapter(MPRouteResult::class.java, MPRouteResult.MPRouteResultDeserializer())
        .create()

    @Test
    fun directionsResponseIsReadIntoRouteLegsAndSteps() {
        val result = gson.fromJson(directionsJson, MPRouteResult::class.java)
        assertEquals("OK", result.status)
        val route = result.routes[0]
        assertEquals(2, route.legs.size)
        // Route distance and duration are the sums over the legs.
        assertEquals(100f, route.distance, 0.001f)
        assertEquals(72f, route.duration, 0.001f)

        val first = route.legs[0]
        assertEquals("FloorChange", first.legEndReason)
        assertEquals(0, first.startPoint.floorIndex)
        assertEquals(55.0003, first.endPoint.lat, 1e-9)
        val step = first.steps[0]
        assertEquals("footway", step.highway)
        assertTrue(step.isInsideBuilding)
        assertEquals(2, step.geometry.size)
        assertEquals(0, step.travelModeVehicle)

        val second = route.legs[1].steps[0]
        assertTrue(second.isOutsideVenue)
        assertFalse(second.isInsideBuilding)
        assertEquals(1, second.steps.size)
        assertEquals(60f, second.steps[0].getDistance(), 0.001f)
        assertEquals(1, route.legs[1].startPoint.floorIndex)
    }

    @Test
    fun aNonOkResultKeepsItsMessage() {
        val result = gson.fromJson("""{"status":"NOT_FOUND","errorMessage":"no path"}""", MPRouteResult::class.java)
        assertEquals("NOT_FOUND", result.status)
        assertEquals("no path", result.errorMessage)
        assertTrue(result.routes.isEmpty())
    }

    @Test
    fun turnsAreNamedFromTheBearingChange() {
        // North, then east: a right turn; north, then west: a left turn.
        val a = MPRouteCoordinate(55.0, 12.0, 0f)
        val b = MPRouteCoordinate(55.001, 12.0, 0f)
        val east = MPRouteCoordinate(55.001, 12.002, 0f)
        val west = MPRouteCoordinate(55.001, 11.998, 0f)
        val right = (b.bearing(east) - a.bearing(b) + 360) % 360
        val left = (b.bearing(west) - a.bearing(b) + 360) % 360
        assertEquals("turn-right", MPManeuver.getManeuver(right.toFloat()))
        assertEquals("turn-left", MPManeuver.getManeuver(left.toFloat()))
        assertEquals("straight", MPManeuver.getManeuver(0f))
        assertEquals("uturn-right", MPManeuver.getManeuver(170f))
    }

    @Test
    fun directionsTemplateIsFilled() {
        // The template RouteRequest uses for online directions.
        val template = MPUriTemplate("https://api.quadarix.com/{solutionId}/api/directions/{graphId}?origin={fromLat},{fromLng},{fromLevel}&destination={toLat},{toLng},{toLevel}&mode={mode}&language={language}")
        val url = template.generate(mapOf("solutionId" to "abc", "graphId" to "g1", "fromLat" to "55.0",
            "fromLng" to "12.0", "fromLevel" to "0", "toLat" to "55.1", "toLng" to "12.1", "toLevel" to "1",
            "mode" to "WALKING", "language" to "en"))
        assertEquals("https://api.quadarix.com/abc/api/directions/g1?origin=55.0,12.0,0&destination=55.1,12.1,1&mode=WALKING&language=en", url)
        assertEquals(HttpStatusClass.SUCCESS, HttpStatusHelper.getStatusClass(200))
        assertEquals(HttpStatusClass.REDIRECTION, HttpStatusHelper.getStatusClass(304))
        assertEquals(HttpStatusClass.SERVER_ERROR, HttpStatusHelper.getStatusClass(503))
    }

    @Test
    fun cacheFileKeepsItsLastModified() {
        AppContextInitializer.setContext(RuntimeEnvironment.getApplication())
        val file = CacheFileUtils.getCacheFile("venues.json", "abc")
        assertEquals("", CacheFileUtils.getLastModified(file))
        val written = CacheFileUtils.writeToFile(file, ByteArrayInputStream("[]".toByteArray()))
        assertNotNull(written)
        CacheFileUtils.setLastModified(written, "Wed, 21 Oct 2015 07:28:00 GMT")
        assertEquals("Wed, 21 Oct 2015 07:28:00 GMT", CacheFileUtils.getLastModified(file))
        assertEquals("[]", AppContextInitializer.readText(file))
        assertNotNull(HttpDates.parseDate(CacheFileUtils.getLastModified(file)))
    }
}
