package app.ota

import allevan.draftcontent.DraftContentManager
import app.content.ContentSource
import app.logging.Logger2
import app.logging.debug
import app.retrofit.APIProvider
import com.allevan.core.content.ota.OTAContent
import java.io.File
import java.io.IOException
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.StorageManager

/**
 * [OtaClient] over the content server's API. While a draft passcode is set, requests carry it
 * ("Token <passcode>") so that the server may offer draft content. A download is written to a
 * temporary file first, so a failed one leaves nothing under the package's name.
 */
class ApiManager(
    private val apiProvider: APIProvider,
    private val storageManager: StorageManager,
    private val draftContentManager: DraftContentManager,
    private val logger: Logger2
) : OtaClient {

    private val api: ContentSource get() = apiProvider.withTimeout(Duration.ofSeconds(30)) as ContentSource

    private val authorization: String? get() = draftContentManager.passcode?.let { "Token $it" }

    override suspend fun latest(uuid: String, schema: Int): OTAContent.Version? {
        val response = api.latest(uuid, schema, authorization)
        if (!response.isSuccessful) throw IOException("Content check failed: HTTP ${response.code()}")
        return response.body()
    }

    override suspend fun download(project: String, version: OTAContent.Version): File {
        val body = api.download(version.url, authorization)
        val name = "$project-${version.version}${if (version.type == OTAContent.Type.Draft) "-draft" else ""}.zip"
        val file = File(storageManager.directory(), name)
        val temp = File(storageManager.directory(), "${name}_temp")
        withContext(Dispatchers.IO) {
            try {
                body.use { input -> temp.outputStream().use { input.byteStream().copyTo(it) } }
            } catch (e: IOException) {
                temp.delete()
                throw e
            }
            file.delete()
            if (!temp.renameTo(file)) throw IOException("Cannot move the download to $file")
        }
        logger.debug("Downloaded content ${version.version} of $project")
        return file
    }
}
