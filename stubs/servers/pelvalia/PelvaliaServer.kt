// Stand-in for the Pelvalia registration and account server that the registration web page, the
// Pelvalia API (app.pelvalia.PelvaliaApi) and the check-in talk to: a small JDK HttpServer on
// loopback that keeps the accounts registered through it (a device session's account gets its
// profile to edit on the registration page), their device sessions, answers, badges, access cards and
// device-linking codes, and the check-ins made with a project secret it holds. Tests and the start
// run it and point the app at it through the registration recipe's URLs.
package servers.pelvalia

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import servers.respond
import servers.serve
import servers.shutDown
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class PelvaliaServer(port: Int = 0, private val projectSecrets: Set<String> = emptySet()) : AutoCloseable {

    class Account(
        val attendeeId: String,
        var firstName: String,
        var lastName: String,
        val email: String,
        val qrCode: String,
        val authToken: String,
        val deviceSessions: MutableSet<String> = ConcurrentHashMap.newKeySet(),
        val badges: MutableList<JsonObject> = CopyOnWriteArrayList(),
        val answers: MutableMap<String, String> = ConcurrentHashMap(),
        val virtualAccessCards: MutableList<String> = CopyOnWriteArrayList(),
    )

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The accounts by attendee id. */
    val accounts = ConcurrentHashMap<String, Account>()

    /** Device-linking codes and the attendee each links to. */
    val linkCodes = ConcurrentHashMap<String, String>()

    /** Check-ins received, as "moduleId/suffix". */
    val checkIns = CopyOnWriteArrayList<String>()

    /** The base URL, ending in "/". */
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        server.createContext("/registration") { it.use { ex -> page(ex, "register") } }
        server.createContext("/link") { it.use { ex -> page(ex, "link") } }
        server.createContext("/api/") { it.use { ex -> api(ex) } }
        server.createContext("/pages/") { it.use { ex -> attendeePage(ex) } }
    }

    fun start(): PelvaliaServer = apply { server.serve() }

    override fun close() = server.shutDown()

    /** Makes a device-linking code for the account, as the account's web profile would. */
    fun newLinkCode(attendeeId: String): String = UUID.randomUUID().toString().take(8).also { linkCodes[it] = attendeeId }

    /** Awards a badge to the account. */
    fun award(attendeeId: String, id: String, name: String) {
        accounts.getValue(attendeeId).badges.add(buildJsonObject { put("id", id); put("name", name); put("description", name); put("earned", true) })
    }

    /** Gives the account a virtual access card, as the organiser would. */
    fun grantCard(attendeeId: String, cardId: String) {
        accounts.getValue(attendeeId).virtualAccessCards.add(cardId)
    }

    /**
     * The web page: a form (registration) or a code (linking) that posts to the API and hands an
     * accepted answer to the app's bridge, window.PelvaliaBridge.postMessage; a refused one (a wrong
     * linking code) is shown on the page.
     */
    private fun page(exchange: HttpExchange, kind: String) {
        val fields = if (kind == "register") "firstName lastName email" else "code"
        // The account of this device's session (the cookie the app sets): its profile, to edit.
        val session = exchange.requestHeaders.getFirst("Cookie")?.split(";")?.map { it.trim() }?.firstOrNull { it.startsWith("device_session=") }?.removePrefix("device_session=")
        val current = accounts.values.firstOrNull { session != null && session in it.deviceSessions }
        val values = mapOf("firstName" to current?.firstName, "lastName" to current?.lastName, "email" to current?.email)
        val html = """<html><body><form id="f">${fields.split(" ").joinToString("") { "<input name=\"$it\" value=\"${values[it].orEmpty().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")}\" required>" }}<button>OK</button></form><p id="m"></p>
<script>document.getElementById('f').onsubmit=function(e){e.preventDefault();var b={};new FormData(e.target).forEach(function(v,k){b[k]=v});
b.deviceSession=(document.cookie.match(/device_session=([^;]*)/)||[])[1];
fetch('/api/$kind',{method:'POST',body:JSON.stringify(b)}).then(function(r){if(!r.ok){document.getElementById('m').textContent='Not accepted ('+r.status+')';return}
return r.json().then(function(d){window.PelvaliaBridge.postMessage(JSON.stringify({type:'attendeeAuthenticated',data:d}))})})}</script></body></html>"""
        exchange.respond(200, html, "text/html")
    }

    /**
     * The attendee's web pages: "pages/evribex?attendee=<id>" names the attendee of that id, and
     * "pages/survey" the attendee whose auth token the "mobile" cookie carries; 404 or 401 otherwise.
     */
    private fun attendeePage(exchange: HttpExchange) {
        val page = exchange.requestURI.path.removePrefix("/pages/")
        val account = when (page) {
            "evribex" -> exchange.requestURI.query?.split("&")?.firstOrNull { it.startsWith("attendee=") }
                ?.let { accounts[java.net.URLDecoder.decode(it.removePrefix("attendee="), "UTF-8")] }
            "survey" -> exchange.requestHeaders.getFirst("Cookie")?.split(";")?.map { it.trim() }
                ?.firstOrNull { it.startsWith("mobile=") }?.removePrefix("mobile=")
                ?.let { token -> accounts.values.firstOrNull { it.authToken == token } }
            else -> return exchange.respond(404, "{}")
        } ?: return exchange.respond(if (page == "survey") 401 else 404, "<html><body>Unknown attendee</body></html>", "text/html")
        exchange.respond(200, "<html><body><h1>$page</h1><p>${account.firstName} ${account.lastName}</p></body></html>", "text/html")
    }

    private fun api(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/")
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val account = accounts.values.firstOrNull { it.authToken == bearer }
        val body = runCatching { Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject }.getOrNull()
        fun field(name: String) = body?.get(name)?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
        when {
            path == "register" && exchange.requestMethod == "POST" -> {
                val email = field("email") ?: return exchange.respond(400, "{}")
                // The form's other fields are the attendee's answers to the event's questions.
                val answers = body!!.keys.minus(setOf("firstName", "lastName", "email", "deviceSession")).mapNotNull { key -> field(key)?.let { key to it } }.toMap()
                // A device session that already has an account of this e-mail edits that account's
                // profile; another e-mail registers a new account, which the session moves to.
                accounts.values.firstOrNull { field("deviceSession") in it.deviceSessions && it.email == email }?.let { edited ->
                    edited.firstName = field("firstName") ?: ""; edited.lastName = field("lastName") ?: ""; edited.answers.putAll(answers)
                    return exchange.respond(200, registration(edited).toString())
                }
                val id = UUID.randomUUID().toString()
                val created = Account(id, field("firstName") ?: "", field("lastName") ?: "", email, "ATT-" + id.take(8), UUID.randomUUID().toString())
                field("deviceSession")?.let { session -> accounts.values.forEach { it.deviceSessions.remove(session) }; created.deviceSessions.add(session) }
                created.answers.putAll(answers)
                accounts[id] = created
                exchange.respond(201, registration(created).toString())
            }
            path == "link" && exchange.requestMethod == "POST" -> {
                val linked = field("code")?.let { linkCodes.remove(it) }?.let { accounts[it] } ?: return exchange.respond(404, "{}")
                field("deviceSession")?.let { session -> accounts.values.forEach { it.deviceSessions.remove(session) }; linked.deviceSessions.add(session) }
                exchange.respond(200, registration(linked).toString())
            }
            account == null && !path.startsWith("checkins/") -> exchange.respond(401, "{}")
            path == "attendee" -> exchange.respond(200, buildJsonObject {
                put("data", buildJsonObject {
                    put("firstName", account!!.firstName); put("lastName", account.lastName); put("email", account.email)
                    put("attendeeId", account.attendeeId); put("deviceSessions", JsonArray(account.deviceSessions.map { JsonPrimitive(it) }))
                    put("answers", JsonObject(account.answers.mapValues { JsonPrimitive(it.value) }))
                    put("virtual_access_cards", JsonArray(account.virtualAccessCards.map { JsonPrimitive(it) }))
                })
            }.toString())
            path == "badges" -> exchange.respond(200, buildJsonObject { put("data", JsonArray(account!!.badges)) }.toString())
            path == "account/delete" && exchange.requestMethod == "POST" -> {
                if (field("attendee_id") != account!!.attendeeId || field("email") != account.email) return exchange.respond(403, "{}")
                accounts.remove(account.attendeeId)
                linkCodes.values.removeAll { it == account.attendeeId }
                exchange.respond(204, null)
            }
            path.startsWith("checkins/") && exchange.requestMethod == "POST" -> {
                if (bearer !in projectSecrets) return exchange.respond(401, "{}")
                checkIns.add(path.removePrefix("checkins/"))
                exchange.respond(204, null)
            }
            else -> exchange.respond(404, "{}")
        }
    }

    private fun registration(account: Account) = buildJsonObject {
        put("qrCode", account.qrCode)
        put("attendeeId", account.attendeeId)
        put("authToken", account.authToken)
        put("authTokenExpiresOn", Instant.now().plusSeconds(86_400).toString())
        put("attendee", buildJsonObject { put("firstName", account.firstName) })
    }

}
