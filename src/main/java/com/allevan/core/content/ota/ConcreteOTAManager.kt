package com.allevan.core.content.ota

import allevan.draftcontent.DraftContentManager
import app.logging.Logger2
import app.logging.debug
import app.logging.warn
import app.ota.OtaClient
import com.allevan.core.content.archive.ContentArchive
import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.content.manager.Content
import content.manager.ContentManager
import ota.OtaManager
import secrets.Secrets

/**
 * Asks the content server for the newest content of the OTA project [uuid] (that of the applied
 * content's configuration) in the app's schema, for the applied content's project (the run
 * configuration's until one is applied, then the one switched to).
 * Content newer than what the manager holds is downloaded and opened and processed (apply), so
 * that the manager finds it pending; draft content only while the project has a passcode. A
 * failed check, download or opening is logged and the current content stays.
 */
class ConcreteOTAManager(
    private val otaClient: OtaClient,
    private val contentManager: ContentManager,
    private val previewContentManager: DraftContentManager,
    private val runConfiguration: RunConfiguration.Content,
    private val uuid: String,
    private val secrets: Secrets,
    private val logger: Logger2
) : OtaManager {

    override suspend fun update(): Content? {
        val project = contentManager.latest()?.project ?: runConfiguration.project
        try {
            val offered = otaClient.latest(uuid, runConfiguration.schema) ?: return null
            if (offered.type == OTAContent.Type.Draft && previewContentManager.getProjectPasscode(project) == null) return null
            val known = contentManager.findAll(project) + listOfNotNull(contentManager.latest())
            if (known.any { it.version >= offered.version && it.type == offered.type }) {
                logger.debug("Content ${offered.version} of $project is not newer")
                return null
            }
            val file = otaClient.download(project, offered)
            val content = Content(
                ContentArchive(file, secrets.secrets["contentArchive"].orEmpty()),
                offered.version,
                offered.schema,
                project,
                offered.type
            )
            return contentManager.apply(content, true)
        } catch (e: Exception) {
            logger.warn("Over-the-air content of $project failed; the current content stays", e)
            return null
        }
    }
}
