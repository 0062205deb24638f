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
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/logo.png") { exchange ->
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/logo.png"
            val recipeFolder = File(RuntimeEnvironment.getApplication().cacheDir, "assets-recipe").apply { mkdirs() }
            File(recipeFolder, "config.json").writeText(
                """{"assets":[{"name":"logo.png","fileName":"logo.png","url":"$url","aspectRatio":1.5}]}"""
            )
            GlobalContextHolder.resolve<AssetsManagerImpl>("recipe").loadConfigurationFrom(recipeFolder)

            val images = GlobalContextHolder.resolve<ImageRepository>()
            val loaded = images.load("logo.png", allowFallback = true, showPlaceholder = false, variant = null).last()
            assertTrue(loaded is ImageState.PlaceholderLoaded)
            assertNotNull(loaded.drawable)
            assertEquals(1.5f, images.intrinsicRatio("logo.png"))

            assertTrue(images.load("unknown", allowFallback = true, showPlaceholder = false, variant = null).single() is ImageState.FailedLoaded)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aStillGifLoads() = runBlocking {
        // A 1×1 GIF with a single frame
        val gif = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7")
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/dot.gif") { exchange ->
            exchange.sendResponseHeaders(200, gif.size.toLong())
            exchange.responseBody.use { it.write(gif) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/dot.gif"
            val recipeFolder = File(RuntimeEnvironment.getApplication().cacheDir, "assets-recipe").apply { mkdirs() }
            File(recipeFolder, "config.json").writeText(
                """{"assets":[{"name":"dot.gif","fileName":"dot.gif","url":"$url","aspectRatio":1.0}]}"""
            )
            GlobalContextHolder.resolve<AssetsManagerImpl>("recipe").loadConfigurationFrom(recipeFolder)

            val loaded = GlobalContextHolder.resolve<ImageRepository>().load("dot.gif", allowFallback = true, showPlaceholder = false, variant = null).last()
            assertTrue(loaded is ImageState.PlaceholderLoaded)
            assertNotNull(loaded.drawable)
        } finally {
            server.stop(0)
        }
    }
}
