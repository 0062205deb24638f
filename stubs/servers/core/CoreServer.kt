// Stand-in for the core (CMS/content) server that app.content.ContentSource talks to: a small
// JDK HttpServer on loopback that accepts push-token registrations for notifications and the
// draft-content (passcode) registration of a passcode that a draft holds, and remembers them; serves the content packages it is
// handed (a folder, zipped here, or a zip per version; a draft one only to its passcode); and
// keeps the remote-state entries it is sent; serves the asset files it is handed. Tests and the start run it and point
// the app at it: the Core configuration's notifications.apiUrl (for example
// "<baseUrl>notifications") and the run configuration's otaApiUrl (baseUrl).
package servers.core

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.io.File
import java.net.URLDecoder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import servers.respond
import servers.serve
import servers.shutDown

class CoreServer(port: Int = 0) : AutoCloseable {

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** Notification registrations by project: the JSON bodies received, newest last. */
    val registrations = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** Draft-content registrations: the passcode sent for each OTA id. */
    val draftPasscodes = ConcurrentHashMap<String, String>()

    /** A content package handed to the stand-in: its version and schema, the zip, and the passcode of a draft. */
    class Package(val version: Int, val schema: Int, val zip: File, val draftPasscode: String?)

    /** Content packages by OTA uuid. */
    val packages = ConcurrentHashMap<String, MutableList<Package>>()

    /** Remote-state entries received by project, oldest first. */
    val remoteState = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** Asset files handed to the stand-in, by file name: GET /assets/{name} sends one. */
    val assets = ConcurrentHashMap<String, File>()

    /** Every request received, as "METHOD path?query". */
    val requests = CopyOnWriteArrayList<String>()

    /** The base URL, ending in "/". */
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        server.createContext("/notifications") { exchange -> exchange.use { notifications(it) } }
        server.createContext("/ota/") { exchange -> exchange.use { ota(it) } }
        server.createContext("/remote-state/") { exchange -> exchange.use { remoteState(it) } }
        server.createContext("/assets/") { exchange -> exchange.use { asset(it) } }
        server.createContext("/") { exchange -> exchange.use { record(it); it.sendResponseHeaders(404, -1) } }
    }

    fun start(): CoreServer = apply { server.serve() }

    override fun close() = server.shutDown()

    /**
     * Hands the stand-in a content package for [otaId]: [content] is a folder (zipped here) or a
     * zip. With [draftPasscode] it is offered only to requests carrying that passcode.
     */
    fun publish(otaId: String, version: Int, schema: Int, content: File, draftPasscode: String? = null) {
        val zip = if (content.isDirectory) zip(content) else content
        packages.getOrPut(otaId) { CopyOnWriteArrayList() }.add(Package(version, schema, zip, draftPasscode))
    }

    private fun zip(folder: File): File {
        val zip = File.createTempFile("content-", ".zip").apply { deleteOnExit() }
        ZipOutputStream(zip.outputStream()).use { out ->
            folder.walkTopDown().filter { it.isFile }.forEach { file ->
                out.putNextEntry(ZipEntry(file.relativeTo(folder).invariantSeparatorsPath))
                file.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
        return zip
    }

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
     * POST /ota/{otaId}/register with "Authorization: Token <passcode>" (refused unless a draft
     * package of that project carries the passcode); GET
     * /ota/{otaId}/content?schema=S answers the newest package of that schema that the caller may
     * have (a draft needs its passcode) as {version, schema, url, type}, or 204 when there is none;
     * GET /ota/{otaId}/content/{version}[?draft=true] sends the package.
     */
    private fun ota(exchange: HttpExchange) {
        record(exchange)
        val segments = exchange.requestURI.path.trim('/').split('/')
        val passcode = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Token ")?.trim()
        if (exchange.requestMethod == "GET" && segments.size in 3..4 && segments[2] == "content") {
            val offered = packages[segments[1]].orEmpty().filter { it.draftPasscode == null || it.draftPasscode == passcode }
            if (segments.size == 4) {
                val draft = query(exchange)["draft"] == "true"
                val pkg = offered.lastOrNull { it.version.toString() == segments[3] && (it.draftPasscode != null) == draft }
                    ?: return exchange.sendResponseHeaders(404, -1)
                exchange.sendResponseHeaders(200, pkg.zip.length())
                pkg.zip.inputStream().use { it.copyTo(exchange.responseBody) }
                return
            }
            val schema = query(exchange)["schema"]?.toIntOrNull()
            val pkg = offered.filter { schema == null || it.schema == schema }
                .maxWithOrNull(compareBy<Package> { it.draftPasscode != null }.thenBy { it.version })
                ?: return exchange.sendResponseHeaders(204, -1)
            val draft = pkg.draftPasscode != null
            val body = ("{\"version\":${pkg.version},\"schema\":${pkg.schema},\"url\":\"ota/${segments[1]}/content/${pkg.version}" +
                (if (draft) "?draft=true\",\"type\":\"Draft\"}" else "\"}"))
            exchange.respond(200, body)
            return
        }
        if (exchange.requestMethod != "POST" || segments.size != 3 || segments[2] != "register") {
            return exchange.sendResponseHeaders(404, -1)
        }
        if (passcode.isNullOrEmpty() || packages[segments[1]].orEmpty().none { it.draftPasscode == passcode }) return exchange.sendResponseHeaders(401, -1)
        draftPasscodes[segments[1]] = passcode
        exchange.sendResponseHeaders(204, -1)
    }

    /**
     * POST /remote-state/{project} with a JSON array of entries {action, details, scope, ...}.
     */
    private fun remoteState(exchange: HttpExchange) {
        record(exchange)
        val project = exchange.requestURI.path.trim('/').split('/').getOrNull(1)
        if (exchange.requestMethod != "POST" || project.isNullOrEmpty()) return exchange.sendResponseHeaders(404, -1)
        val entries = runCatching {
            Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonArray.map { it.jsonObject }
        }.getOrNull()
        if (entries == null || entries.any { it["action"] == null }) return exchange.sendResponseHeaders(400, -1)
        remoteState.getOrPut(project) { CopyOnWriteArrayList() }.addAll(entries)
        exchange.sendResponseHeaders(204, -1)
    }

    private fun asset(exchange: HttpExchange) {
        record(exchange)
        val file = assets[exchange.requestURI.path.substringAfterLast('/')]
        if (exchange.requestMethod != "GET" || file == null) return exchange.sendResponseHeaders(404, -1)
        exchange.sendResponseHeaders(200, file.length())
        file.inputStream().use { it.copyTo(exchange.responseBody) }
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
