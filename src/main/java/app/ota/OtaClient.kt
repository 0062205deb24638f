package app.ota

import com.allevan.core.content.ota.OTAContent
import java.io.File

/**
 * The content server's over-the-air side: which content it offers, and its download.
 */
interface OtaClient {
    /**
     * The newest content of [schema] that the OTA project [uuid] offers, or null.
     */
    suspend fun latest(uuid: String, schema: Int): OTAContent.Version?

    /**
     * Downloads the package of [version] into the content directory and returns its file.
     */
    suspend fun download(project: String, version: OTAContent.Version): File
}
