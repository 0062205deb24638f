// Stand-in for the indoor-maps SDK's servers (venue data "/sync/...", the platform's API-key check,
// the gateway with its directions, the live-data REST service): a small JDK HttpServer on loopback
// that serves the venue it is handed, a folder of JSON files named after the sync resources
// (solutions.json, venues.json, buildings.json, locations.json, graph.json, ...), to the one API
// key (solution id) it holds. Tests and the start run it; the wayfinding recipe's serversUrl points
// com.quadarix.core.MPSharedConfig's base URLs at its baseUrl.
package servers.indoor

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import servers.respond
import servers.serve
import servers.shutDown

class IndoorServer(private val solutionId: String, private val venue: File, port: Int = 0) : AutoCloseable {

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Every request received, as "METHOD path?query". */
    val requests = CopyOnWriteArrayList<String>()

    /** The base URL, without a trailing slash, as MPSharedConfig's base URLs are written. */
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start(): IndoorServer = apply { server.serve() }

    override fun close() = server.shutDown()

    private fun handle(exchange: HttpExchange) {
        requests.add("${exchange.requestMethod} ${exchange.requestURI}")
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = query(exchange)
        when {
            // /sync/<resource>?solutionId=<key>: the venue's file of that name
            path.size == 2 && path[0] == "sync" ->
                if (query["solutionId"] != solutionId) exchange.respond(403, null)
                else exchange.respond(200, File(venue, "${path[1]}.json").takeIf { it.isFile }?.readText() ?: "[]")
            // /<key>/api/validateapikey
            path.size == 3 && path[2] == "validateapikey" -> exchange.respond(if (path[0] == solutionId) 200 else 401, null)
            // /<key>/api: the gateway's configuration, its backend being this server
            path.size == 2 && path[1] == "api" ->
                if (path[0] != solutionId) exchange.respond(401, null)
                else exchange.respond(200, """{"backendUrls":["$baseUrl"],"sessionToken":"${solutionId}-session","authClients":[],"authIssuer":null,"authRequired":false}""")
            // /<key>/api/logPackage: accepted and dropped
            path.size == 3 && path[2] == "logPackage" -> exchange.respond(204, null)
            else -> exchange.respond(404, null)
        }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
}
