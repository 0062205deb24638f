/*
 * Serves image bytes from a JDK HttpServer on a loopback port, writes an assets recipe that names
 * that URL, and has the ImageRepository from GlobalContextHolder load the image by name. Each test
 * stops its server in finally, so a failed assertion does not leave the server running. Loads are
 * collected as a flow: last() takes the final state, and single() requires exactly one state.
 */
package app.imageservice

import app.assets.AssetsManagerImpl
import com.sun.net.httpserver.HttpServer
import context.GlobalContextHolder
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The application starts from the manifest; the assets recipe is applied as the content manager
 * applies it, listing one image served on loopback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ImageRepositoryTest {
    @Test
    fun aConfiguredImageLoadsAndAnUnknownNameFails() = runBlocking {
        // A 1×1 PNG
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==")
        // The aspect ratio written into the recipe is read back through intrinsicRatio, so 1.5
        // here must come out as 1.5f.
        val server = serveAsset("logo.png", png, 1.5)
        try {
            val images = GlobalContextHolder.resolve<ImageRepository>()
            // last() waits for the flow to complete and keeps only its final state, which must be
            // PlaceholderLoaded with a drawable.
            val loaded = images.load("logo.png", allowFallback = true, showPlaceholder = false, variant = null).last()
            assertTrue(loaded is ImageState.PlaceholderLoaded)
            assertNotNull(loaded.drawable)
            assertEquals(1.5f, images.intrinsicRatio("logo.png"))

            // A name that the recipe does not list must emit exactly one state, FailedLoaded;
            // single() fails if there are none or several.
            assertTrue(images.load("unknown", allowFallback = true, showPlaceholder = false, variant = null).single() is ImageState.FailedLoaded)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aStillGifLoads() = runBlocking {
        // A 1×1 GIF with a single frame
        val gif = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7")
        // The GIF is served the same way as the PNG, to check that a single-frame GIF also decodes
        // to a drawable.
        val server = serveAsset("dot.gif", gif, 1.0)
        try {
            val loaded = GlobalContextHolder.resolve<ImageRepository>().load("dot.gif", allowFallback = true, showPlaceholder = false, variant = null).last()
            assertTrue(loaded is ImageState.PlaceholderLoaded)
            assertNotNull(loaded.drawable)
        } finally {
            server.stop(0)
        }
    }

    /** Serves [bytes] as [name] on loopback and loads an assets recipe that names it with [aspectRatio]. */
    private suspend fun serveAsset(name: String, bytes: ByteArray, aspectRatio: Double): HttpServer {
        // Port 0 lets the system pick a free port, and backlog 0 uses its default; the port
        // actually chosen is read back from server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/$name") { exchange ->
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/$name"
        // The recipe goes into a folder in the app's cache dir; mkdirs does nothing once the
        // folder exists, and each call overwrites config.json.
        val recipeFolder = File(RuntimeEnvironment.getApplication().cacheDir, "assets-recipe").apply { mkdirs() }
        File(recipeFolder, "config.json").writeText(
            """{"assets":[{"name":"$name","fileName":"$name","url":"$url","aspectRatio":$aspectRatio}]}"""
        )
        // The recipe is applied before the server is returned, so the caller's loads already find
        // the asset.
        GlobalContextHolder.resolve<AssetsManagerImpl>("recipe").loadConfigurationFrom(recipeFolder)
        return server
    }
}
