/*
 * Tests the SDK's offline routing on hand-written graph JSON that Gson parses into GraphList. A
 * NearestNodeFinder is given the graphs with setNodeGraph before any search. getCandidates then
 * returns the cheapest node path, and filterNodes turns it into the edges between those nodes.
 * After loading, the first test reads the per-graph connector and node tables through
 * RoutePathFinder itself. The remaining tests run RouteCalculator with a way type excluded, run a
 * RouteRequest holding a cached result against a local indoor server, and snap a point with
 * findNearestEdge and projectOntoEdge.
 */
package com.quadarix.core

import com.google.gson.Gson
import com.quadarix.core.errors.MIError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.indoor.IndoorServer
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Offline routing on a small graph: the graph JSON is read into GraphList/RouteGraphData, then
 * NearestNodeFinder runs RoutePathFinder's search and snaps a point onto the nearest edge.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineRouteSearchTest {

    // Five nodes on floor 0 (lat/lng scaled by 10^7). Edges 0-1-2 are footways of 60 m + 100 m,
    // 0-3-2 footways of 100 m + 100 m, and 0-4-2 one stairway polyline of 70 m per segment, which
    // is shorter but costs double at the stairs' speed of 0.5.
    private val graphJson = """
        {"graphs":[{"graphId":"g1",
          "edgeMapping":{"properties":["distance","waittime","highway","context"],
                         "values":[[],[],["footway","steps"],["indoor"]]},
          "edgeData":[[[0,1],[60000,0,0,0]],[[1,2],[100000,0,0,0]],[[0,3],[100000,0,0,0]],
                      [[3,2],[100000,0,0,0]],[[0,4,2],[70000,0,1,0]]],
          "nodeMapping":{"properties":["floorname","waittime","barrier","boundary"],
                         "values":[["0"],[],[""],["","entrance"]]},
          "nodeData":[[550000000,120000000,0,0,0,0,1],[550000000,120010000,0,0,0,0,0],
                      [550010000,120010000,0,0,0,0,0],[550010000,120000000,0,0,0,0,0],
                      [550005000,120005000,0,0,0,0,0]],
          "immutableNodes":"3"}]}
    """.trimIndent()

    /**
     * The graph JSON is parsed anew for each finder that is built.
     */
    private fun finder(): NearestNodeFinder {
        val graphs = Gson().fromJson(graphJson, GraphList::class.java)
        return NearestNodeFinder().apply { setNodeGraph(graphs) }
    }

    /**
     * Path costs from node 0 to node 2 work out as follows. 0-1-2 costs 60 + 100 = 160 and 0-3-2
     * costs 100 + 100 = 200. The stairs cover 140 m, which the 0.5 speed doubles to 280. The
     * cheapest path is therefore the one through node 1.
     */
    @Test
    fun cheapestPathAvoidsTheSlowStairs() {
        val finder = finder()

        // getCandidates returns an untyped list, hence the unchecked cast; the three trailing
        // lists are all empty here.
        @Suppress("UNCHECKED_CAST")
        val nodes = finder.getCandidates(0, 2, "g1", emptyList<String>(), emptyList<String>(), emptyList<String>()) as List<MPNodeData>

        assertEquals(listOf(0, 1, 2), nodes.map { it.nodeId })
        @Suppress("UNCHECKED_CAST")
        val edges = finder.filterNodes(nodes) as List<RouteEdge>
        // Indexes 0 and 1 are the first two edgeData entries, 0-1 and 1-2. Their weights add to 60
        // + 100 = 160.
        assertEquals(listOf(0, 1), edges.map { it.index })
        assertEquals(listOf("footway", "footway"), edges.map { it.toId })
        assertEquals(160f, edges.map { it.weight }.sum(), 0.01f)
        // Node 0 lies on the "entrance" boundary, so it connects graphs; node 3 is immutable.
        assertEquals(listOf(0), RoutePathFinder.getConnectors("g1").map { (it as MPNodeData).nodeId })
        // Node 3 is the one named by immutableNodes, and its optimisation flag is the one checked
        // as off.
        assertEquals(false, (RoutePathFinder.getNodeDataMap()["g1"] as Array<MPNodeData>)[3].allowPathOptimization)
    }

    @Test
    fun aNodeWhoseCostDropsWhileQueuedIsStillTakenInCostOrder() {
        // From node 0, node 3 is queued at 120 via 5 and then lowered to 70 via 4, so the route to
        // node 1 is 0-4-3-1 (80), not 0-5-1 (120).
        val graphs = Gson().fromJson("""
            {"graphs":[{"graphId":"g2",
              "edgeMapping":{"properties":["distance","waittime","highway","context"],
                             "values":[[],[],["footway"],["indoor"]]},
              "edgeData":[[[1,3],[10000,0,0,0]],[[0,4],[50000,0,0,0]],[[4,5],[50000,0,0,0]],
                          [[2,5],[90000,0,0,0]],[[0,5],[30000,0,0,0]],[[3,5],[90000,0,0,0]],
                          [[2,3],[90000,0,0,0]],[[3,4],[20000,0,0,0]],[[1,5],[90000,0,0,0]]],
              "nodeMapping":{"properties":["floorname","waittime","barrier","boundary"],
                             "values":[["0"],[],[""],[""]]},
              "nodeData":[[550000000,120000000,0,0,0,0,0],[550010000,120010000,0,0,0,0,0],
                          [550020000,120020000,0,0,0,0,0],[550010000,120000000,0,0,0,0,0],
                          [550005000,120000000,0,0,0,0,0],[550000000,120010000,0,0,0,0,0]]}]}
        """.trimIndent(), GraphList::class.java)
        // Nodes settle in this order. Node 5 comes first at 30, setting node 3 and node 1 to 120
        // each. Node 4 comes next at 50 and lowers node 3 to 70. Node 3 then reaches node 1 at 80.
        // If node 3 kept its place at 120, node 1 could settle first, by the 0-5-1 route.
        val finder = NearestNodeFinder().apply { setNodeGraph(graphs) }

        @Suppress("UNCHECKED_CAST")
        val nodes = finder.getCandidates(0, 1, "g2", emptyList<String>(), emptyList<String>(), emptyList<String>()) as List<MPNodeData>

        assertEquals(listOf(0, 4, 3, 1), nodes.map { it.nodeId })
    }

    /**
     * With footway excluded, only the stairway polyline 0-4-2 is left, so steps must appear
     * despite its higher cost.
     */
    @Test
    fun aRouteWithFootwaysExcludedTakesTheStairs() {
        val calculator = RouteCalculator()
        calculator.setFloorData(Gson().fromJson(graphJson, GraphList::class.java))
        calculator.addExcludeWayType("footway")
        val done = CountDownLatch(1)
        var route: MPRoute? = null
        // calculateRoute answers on another thread, so the latch lets the test thread wait for the
        // single listener call.
        calculator.setRouteListener { r, _ -> route = r; done.countDown() }

        // These are nodes 0 and 2, unscaled: 550000000 / 10^7 = 55.0 and 120010000 / 10^7 =
        // 12.001.
        calculator.calculateRoute(MPPoint(55.0, 12.0, 0.0), MPPoint(55.001, 12.001, 0.0), "g1")

        assertTrue(done.await(20, TimeUnit.SECONDS))
        assertTrue("steps" in route!!.legs.flatMap { it.steps }.map { it.highway })
    }

    /**
     * The cached entry matches origin, destination, graph and WALKING mode but has no stops. The
     * request adds one stop, so it must go to the server instead of reusing the cached route.
     */
    @Test
    fun aCachedDirectionsResultIsNotReusedForOtherStops() {
        IndoorServer("conventioncenter", File("stubs/servers/indoor/venue")).start().use { server ->
            MPSharedConfig.pointAt(server.baseUrl)
            val from = MPPoint(55.0, 12.0, 0.0)
            val to = MPPoint(55.001, 12.001, 0.0)
            val request = RouteRequest("en", null)
            val cached = MPRouteResult().apply { status = "OK"; routes = listOf(MPRoute()) }
            request.setCachedResult(RouteResultEntry(cached, from, to, System.currentTimeMillis(), "WALKING", "g1"))
            val done = CountDownLatch(1)
            var error: MIError? = null
            request.setListener { _, e -> error = e; done.countDown() }

            request.requestRoute(from, to, "g1", listOf(MPPoint(55.0005, 12.0005, 0.0)), null)

            // The stand-in serves no directions, so the request that is due gets a 404.
            assertTrue(done.await(20, TimeUnit.SECONDS))
            // An error here, instead of the cached OK result, shows the cache was bypassed.
            assertEquals(3001, error?.code)
            // The logged request names the graph and carries the stop, so the call was made with
            // stops.
            assertTrue(server.requests.any { "/api/directions/g1?" in it && "stops=" in it })
        }
    }

    /**
     * Edge 1-2 runs north along longitude 12.001, from (55.0, 12.001) to (55.001, 12.001). The
     * point lies 0.00001 west of it, halfway along.
     */
    @Test
    fun aPointSnapsOntoTheNearestEdge() {
        val finder = finder()
        val point = MPPoint(55.0005, 12.00099, 0.0)

        val edge = finder.findNearestEdge(point, "g1", null)

        assertNotNull(edge)
        assertEquals(listOf(1, 2), edge!!.nodes.map { it.nodeId })
        val projected = finder.projectOntoEdge(point, edge)
        // Projection moves the point onto the edge's line of longitude 12.0010.
        assertEquals(12.0010, projected.lng, 1e-6)
        // Seen from (55.0001, 12.001), node 1 is 0.0001 degrees away and node 2 is 0.0009, so node
        // 1 is the nearest.
        assertEquals(1, edge.nearestNode(MPPoint(55.0001, 12.001, 0.0)).nodeId)
    }
}
