// Shared by the server stand-ins in stubs/servers: writes one HTTP answer.
package servers

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** Answers [code] with [body] as [type], or with no body when [body] is null. */
fun HttpExchange.respond(code: Int, body: String?, type: String = "application/json") {
    if (body == null) return sendResponseHeaders(code, -1)
    val bytes = body.toByteArray()
    responseHeaders.add("Content-Type", type)
    sendResponseHeaders(code, bytes.size.toLong())
    responseBody.write(bytes)
}

/** Starts [this], its exchanges taken one at a time on a thread of their own, so that [shutDown] can finish them. */
fun HttpServer.serve() {
    executor = Executors.newSingleThreadExecutor()
    start()
}

/**
 * Stops [this] as a server that goes down does: the exchanges already taken are answered, then every
 * connection is closed (one that sends a request meanwhile is closed unanswered). stop(0) alone closes a
 * connection half-way through its answer, so a client took a request that the stand-in had kept as failed.
 */
fun HttpServer.shutDown() {
    (executor as ExecutorService).run { shutdown(); awaitTermination(10, TimeUnit.SECONDS) }
    stop(0)
}
