// Stand-in for the notification inbox server that lorroren.inbox.ConcreteInboxNotificationsRepository
// calls: a small JDK HttpServer on loopback that keeps the messages it is handed, per inbox, and
// serves them to requests signed with the secret it shares with the app (the "notificationInboxApi"
// meta-data of the manifest, as signing.Signer signs). The inbox configuration's inboxApiUrl
// ("<baseUrl>inbox/<inboxId>") points the app at it.
package servers.inbox

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import servers.respond
import servers.serve
import servers.shutDown

class InboxServer(private val secret: String, port: Int = 0) : AutoCloseable {

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The messages of each inbox, in the order they were handed in. */
    val inboxes = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** The base URL, ending in "/". */
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    init {
        server.createContext("/inbox/") { exchange -> exchange.use { inbox(it) } }
    }

    fun start(): InboxServer = apply { server.serve() }

    override fun close() = server.shutDown()

    /** Hands [message] ({id, title, message?, date, onTap?}) to [inboxId]. */
    fun post(inboxId: String, message: JsonObject) {
        inboxes.getOrPut(inboxId) { CopyOnWriteArrayList() }.add(message)
    }

    /**
     * GET /inbox/{id}, signed: {"items": [...]}. POST /inbox/{id} with a message adds it.
     */
    private fun inbox(exchange: HttpExchange) {
        val inboxId = exchange.requestURI.path.removePrefix("/inbox/")
        when (exchange.requestMethod) {
            "GET" -> {
                if (!signed(exchange.requestHeaders.getFirst("Authorization"))) return exchange.sendResponseHeaders(401, -1)
                exchange.respond(200, JsonObject(mapOf("items" to JsonArray(inboxes[inboxId].orEmpty()))).toString())
            }
            "POST" -> {
                val message = runCatching { Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject }.getOrNull()
                if (message == null || message["id"] == null || message["title"] == null || message["date"] == null) {
                    return exchange.sendResponseHeaders(400, -1)
                }
                post(inboxId, message)
                exchange.sendResponseHeaders(204, -1)
            }
            else -> exchange.sendResponseHeaders(405, -1)
        }
    }

    /** "HMAC <time>:<signature>" of an empty body under the secret, made within five minutes. */
    private fun signed(authorization: String?): Boolean {
        val (time, signature) = authorization?.removePrefix("HMAC ")?.split(":", limit = 2)?.takeIf { it.size == 2 } ?: return false
        val seconds = time.toLongOrNull() ?: return false
        if (Math.abs(System.currentTimeMillis() / 1000 - seconds) > 300) return false
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        val expected = Base64.getEncoder().encodeToString(mac.doFinal("$time\n".toByteArray()))
        return MessageDigest.isEqual(expected.toByteArray(), signature.toByteArray())
    }
}
