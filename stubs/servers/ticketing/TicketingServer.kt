// Stand-in for the ticketing (Calrerel) server that app.ticketing.ConcreteCalrerelMemberRepository
// calls: a small JDK HttpServer on loopback that holds members and their tickets, e-mails (keeps, in
// its outbox) a magic link with a one-time token to a member who asks, exchanges the token for the
// member's key and serves the member's tickets to the key and e-mail. Member calls must carry the
// client key derived from the secret it shares with the app (the "calrerelApi" meta-data of the
// manifest, as app.security.ClientKeyGenerator derives it). The login page's and the DrareNo
// provider's apiUrl ("<baseUrl>api/") point the app at it.
package servers.ticketing

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import servers.respond
import servers.serve
import servers.shutDown

class TicketingServer(private val secret: String, port: Int = 0) : AutoCloseable {

    /** A ticket as the server keeps it; [startIso] is its event's start, ISO with offset. */
    data class Ticket(val name: String, val id: String, val void: Boolean = false, val startIso: String? = null)

    class Member(val email: String, val tickets: List<Ticket>) {
        val id: String = UUID.randomUUID().toString()
        @Volatile var key: String? = null
    }

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The members, by e-mail. */
    val members = ConcurrentHashMap<String, Member>()

    /** The magic links e-mailed to each address, oldest first. */
    val outbox = ConcurrentHashMap<String, MutableList<String>>()

    /** The tokens of the magic links not used yet, with the e-mail each was sent to. */
    private val tokens = ConcurrentHashMap<String, String>()

    /** The base URL, ending in "/". */
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        server.createContext("/api/member/magic-link") { exchange -> exchange.use { magicLink(it) } }
        server.createContext("/api/member/time-token") { exchange -> exchange.use { timeToken(it) } }
        server.createContext("/api/tickets") { exchange -> exchange.use { tickets(it) } }
    }

    fun start(): TicketingServer = apply { server.serve() }

    override fun close() = server.shutDown()

    fun addMember(email: String, vararg tickets: Ticket): Member = Member(email, tickets.toList()).also { members[email] = it }

    /** POST {user_email, link}: a held member is e-mailed link + "token=<one-time token>". */
    private fun magicLink(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return exchange.sendResponseHeaders(405, -1)
        if (!clientKeyOf(exchange)) return exchange.sendResponseHeaders(401, -1)
        val body = bodyOf(exchange) ?: return exchange.sendResponseHeaders(400, -1)
        val email = body["user_email"]?.jsonPrimitive?.content?.trim()?.lowercase().orEmpty()
        val link = body["link"]?.jsonPrimitive?.content ?: return exchange.sendResponseHeaders(400, -1)
        if (email.isEmpty()) return exchange.sendResponseHeaders(422, -1)
        if (!members.containsKey(email)) return exchange.sendResponseHeaders(404, -1)
        val token = UUID.randomUUID().toString()
        tokens[token] = email
        outbox.getOrPut(email) { CopyOnWriteArrayList() }.add(link + (if ('?' in link) "&" else "?") + "token=$token")
        exchange.sendResponseHeaders(204, -1)
    }

    /** POST {token}: a token not used yet gives its member's id, e-mail and (new) key. */
    private fun timeToken(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return exchange.sendResponseHeaders(405, -1)
        if (!clientKeyOf(exchange)) return exchange.sendResponseHeaders(401, -1)
        val token = bodyOf(exchange)?.get("token")?.jsonPrimitive?.content ?: return exchange.sendResponseHeaders(400, -1)
        val member = tokens.remove(token)?.let { members[it] } ?: return exchange.sendResponseHeaders(404, -1)
        val key = UUID.randomUUID().toString().also { member.key = it }
        exchange.respond(200, JsonObject(mapOf("data" to JsonObject(mapOf(
            "id" to JsonPrimitive(member.id),
            "attributes" to JsonObject(mapOf("email" to JsonPrimitive(member.email), "validation_token" to JsonPrimitive(key))),
        )))).toString())
    }

    /** GET with Basic "<key>:<e-mail>": the member's tickets. */
    private fun tickets(exchange: HttpExchange) {
        if (exchange.requestMethod != "GET") return exchange.sendResponseHeaders(405, -1)
        val credentials = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Basic ")
            ?.let { runCatching { Base64.getDecoder().decode(it).decodeToString() }.getOrNull() }
            ?.split(":", limit = 2)?.takeIf { it.size == 2 }
        val member = credentials?.let { (key, email) -> members[email]?.takeIf { it.key != null && it.key == key } }
            ?: return exchange.sendResponseHeaders(401, -1)
        exchange.respond(200, JsonObject(mapOf("tickets" to JsonArray(member.tickets.map { ticket ->
            JsonObject(buildMap {
                put("name", JsonPrimitive(ticket.name))
                put("id", JsonPrimitive(ticket.id))
                put("void", JsonPrimitive(ticket.void))
                ticket.startIso?.let { put("event_start_time_iso", JsonPrimitive(it)) }
            })
        }))).toString())
    }

    /** The Authorization is the Base64 HMAC-SHA256 of an empty message under the shared secret. */
    private fun clientKeyOf(exchange: HttpExchange): Boolean {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        val expected = Base64.getEncoder().encodeToString(mac.doFinal(ByteArray(0)))
        val given = exchange.requestHeaders.getFirst("Authorization") ?: return false
        return MessageDigest.isEqual(expected.toByteArray(), given.toByteArray())
    }

    private fun bodyOf(exchange: HttpExchange): JsonObject? =
        runCatching { Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject }.getOrNull()

}
