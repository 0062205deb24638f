package com.allevan.core.asset

import testing.startController
import testing.waitFor
import asset.AssetsManager
import asset.AssetsStorage
import content.manager.ContentManager
import context.GlobalContextHolder
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.core.CoreServer

/**
 * Assets from the start: content version 2 names an image that the core-server stand-in serves,
 * and the app downloads it once the version is applied; version 3 no longer names it, and the
 * downloaded file is pruned.
 */
@RunWith(RobolectricTestRunner::class)
class AssetsDownloadTest {

    @Test
    fun aNamedAssetIsDownloadedAndPrunedOnceNoContentNamesIt() {
        CoreServer(8480).start().use { server ->
            val controller = startController()
            val contentManager = GlobalContextHolder.resolve<ContentManager>()
            // Waits for bundled version 1 so that version 2, published next, is newer.
            waitFor(60) { contentManager.latest()?.takeIf { it.version == 1 } }

            server.assets["stage_photo.png"] = File("src/main/res/drawable/misdk_default_marker.png")
            val version2 = Files.createTempDirectory("content-2").toFile()
            File("src/main/content/initial-content").copyRecursively(version2)
            File(version2, "assets/config.json").apply {
                writeText(readText().replaceFirst("[", "[{\"name\": \"stage_photo.png\", \"fileName\": \"stage_photo.png\", " +
                    "\"url\": \"${server.baseUrl}assets/stage_photo.png\", \"aspectRatio\": 1.0},"))
            }
            server.publish("floridasupercon", 2, 1, version2)
            controller.pause().resume()
            val downloaded = waitFor(60) { downloadDirectory().resolve("stage_photo.png").takeIf { it.exists() } }
            // Equal lengths show the served bytes were saved whole.
            assertEquals(File("src/main/res/drawable/misdk_default_marker.png").length(), downloaded.length())
            // Waits until the manager lists the asset, so cleaning runs after the download is
            // recorded.
            waitFor(60) { runBlocking { GlobalContextHolder.resolve<AssetsManager>().availableAssets() }.firstOrNull { it.name == "stage_photo.png" } }
            // While the content names it, cleaning the unused assets keeps it.
            runBlocking { GlobalContextHolder.resolve<AssetsManager>().cleanUnusedAssets() }
            assertTrue(downloaded.exists())

            // Version 3 is the unchanged bundled content, which does not name stage_photo.png.
            server.publish("floridasupercon", 3, 1, File("src/main/content/initial-content"))
            controller.pause().resume()
            waitFor(60) { contentManager.latest()?.takeIf { it.version == 3 && !downloaded.exists() } }
        }
    }

    private fun downloadDirectory(): File = runBlocking { GlobalContextHolder.resolve<AssetsStorage>().getDownloadDirectory() }
}
