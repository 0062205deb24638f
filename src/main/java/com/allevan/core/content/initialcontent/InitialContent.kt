package com.allevan.core.content.initialcontent

import app.initialcontent.ContentInitializer
import app.logging.Logger2
import app.logging.debug
import com.allevan.core.content.archive.ContentArchive
import com.allevan.core.content.manager.Content
import content.manager.ContentManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import secrets.Secrets
import storage.StorageManager

/**
 * Installs the content shipped with the app on the first start: the archive named by the run
 * configuration is copied into the content directory, then opened, processed and applied by the
 * content manager, not forced, so that newer content found later replaces it. When the manager
 * already has content of the project, nothing is done. The
 * archive's password is the "contentArchive" secret; an archive without one has an empty secret.
 */
class InitialContent(
    private val contentManager: ContentManager,
    private val content: RunConfiguration.Content,
    private val secrets: Secrets,
    private val storageManager: StorageManager,
    private val logger: Logger2
) : ContentInitializer {

    override suspend fun initialize() {
        if (contentManager.latest() != null || contentManager.findAll(content.project).isNotEmpty()) {
            logger.debug("Initial content already installed")
            return
        }
        val fileName = content.fileName ?: return
        val file = File(storageManager.directory(), fileName)
        withContext(Dispatchers.IO) {
            storageManager.openBundled(fileName).use { input ->
                file.outputStream().use { output -> input.copyTo(output) }
            }
        }
        val initial = Content(
            ContentArchive(file, secrets.secrets["contentArchive"].orEmpty()),
            content.version,
            content.schema,
            content.project
        )
        logger.debug("Installing initial content: $initial")
        contentManager.apply(initial, true)
        contentManager.process(initial, false)
    }
}
