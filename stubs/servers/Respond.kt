// Shared by the server stand-ins in stubs/servers: writes one HTTP answer.
package servers

import com.sun.net.httpserver.HttpExchange

/** Answers [code] with [body] as [type], or with no body when [body] is null. */
fun HttpExchange.respond(code: Int, body: String?, type: String = "application/json") {
    if (body == null) return sendResponseHeaders(code, -1)
    val bytes = body.toByteArray()
    responseHeaders.add("Content-Type", type)
    sendResponseHeaders(code, bytes.size.toLong())
    responseBody.write(bytes)
}
