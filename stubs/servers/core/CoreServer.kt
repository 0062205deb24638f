// Stand-in for the core (CMS/content) server that app.content.ContentSource talks to: a small
// JDK HttpServer on loopback that accepts push-token registrations for notifications and the
// draft-content (passcode) registration, and remembers them. Tests and the start run it and point
// the app at it: the Core configuration's notifications.apiUrl (for example
// "<baseUrl>notifications") and the run configuration's otaApiUrl (baseUrl).
package servers.core

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

class CoreServer(port: Int = 0) : AutoCloseable {

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Notification registrations by project: the JSON bodies received, newest last. */
    val registrations = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** Draft-content registrations: the passcode sent for each OTA id. */
    val draftPasscodes = ConcurrentHashMap<String, String>()

    /** Every request received, as "METHOD path?query". */
    val requests = CopyOnWriteArrayList<String>()

    /** The base URL, ending in "/". */
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        server.createContext("/notifications") { exchange -> exchange.use { notifications(it) } }
        server.createContext("/ota/") { exchange -> exchange.use { ota(it) } }
        server.createContext("/") { exchange -> exchange.use { record(it); it.sendResponseHeaders(404, -1) } }
    }

    fun start(): CoreServer = apply { server.start() }

    override fun close() = server.stop(0)

    private fun record(exchange: HttpExchange) {
        requests.add("${exchange.requestMethod} ${exchange.requestURI}")
    }

    /**
     * POST ?project=P with {registration_token, platform, locale, is_optin} registers; DELETE
     * ?project=P removes the project's registrations.
     */
    private fun notifications(exchange: HttpExchange) {
        record(exchange)
        val project = query(exchange)["project"]
        if (project.isNullOrEmpty()) return exchange.sendResponseHeaders(400, -1)
        when (exchange.requestMethod) {
            "POST" -> {
                val body = runCatching {
                    Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
                }.getOrNull()
                if (body == null || body["registration_token"] == null || body["platform"] == null) {
                    return exchange.sendResponseHeaders(400, -1)
                }
                registrations.getOrPut(project) { CopyOnWriteArrayList() }.add(body)
                exchange.sendResponseHeaders(204, -1)
            }
            "DELETE" -> {
                registrations.remove(project)
                exchange.sendResponseHeaders(204, -1)
            }
            else -> exchange.sendResponseHeaders(405, -1)
        }
    }

    /**
     * POST /ota/{otaId}/register with "Authorization: Token <passcode>".
     */
    private fun ota(exchange: HttpExchange) {
        record(exchange)
        val segments = exchange.requestURI.path.trim('/').split('/')
        if (exchange.requestMethod != "POST" || segments.size != 3 || segments[2] != "register") {
            return exchange.sendResponseHeaders(404, -1)
        }
        val passcode = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Token ")?.trim()
        if (passcode.isNullOrEmpty()) return exchange.sendResponseHeaders(401, -1)
        draftPasscodes[segments[1]] = passcode
        exchange.sendResponseHeaders(204, -1)
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (key, value) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
}

/**
 * Runs the stand-in on the given port (default 8480) until the process ends.
 */
fun main(args: Array<String>) {
    val server = CoreServer(args.firstOrNull()?.toInt() ?: 8480).start()
    println("Core server stand-in on ${server.baseUrl}")
}
