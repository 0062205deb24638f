// Stand-in for the IP-location server that app.content.ContentSource.fetch asks for the device's
// location: a small JDK HttpServer on loopback that answers every GET with the location it is
// configured with ({country, continent, location: inRestrictedArea | outsideRestrictedArea}). The
// bundled IPLocation recipe's endpoint points the app at it (port 8481).
package servers.iplocation

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import servers.respond
import servers.serve
import servers.shutDown

class IPLocationServer(
    port: Int = 0,
    @Volatile var country: String = "US",
    @Volatile var continent: String = "NA",
    @Volatile var restricted: Boolean = false
) : AutoCloseable {

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** How many locations were asked for. */
    val requests = AtomicInteger()

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                requests.incrementAndGet()
                if (it.requestMethod != "GET") return@use it.sendResponseHeaders(405, -1)
                val area = if (restricted) "inRestrictedArea" else "outsideRestrictedArea"
                it.respond(200, "{\"country\":\"$country\",\"continent\":\"$continent\",\"location\":\"$area\"}")
            }
        }
    }

    fun start(): IPLocationServer = apply { server.serve() }

    override fun close() = server.shutDown()
}
