package projectswitch

import app.ota.OtaClient
import com.allevan.core.content.archive.ContentArchive
import com.allevan.core.content.manager.Content
import com.allevan.core.content.norritia.ProjectParams
import content.manager.ContentManager

/**
 * Switches the app to another project: the project's content that the content manager holds, or
 * else the newest one that the project's content server (its otaApiUrl) offers in the app's
 * schema, downloaded and opened. The manager then applies it, and the root view and the
 * project-scoped parts follow its project change.
 */
class ProjectSwitchUseCase(
    private val contentManager: ContentManager,
    private val otaClient: (otaApiUrl: String) -> OtaClient,
    private val schema: Int,
    private val archiveSecret: String
) {
    internal suspend fun switchTo(params: ProjectParams) {
        val content = contentManager.findAll(params.project).firstOrNull() ?: download(params)
        contentManager.process(content, false)
    }

    private suspend fun download(params: ProjectParams): Content {
        val client = otaClient(params.otaApiUrl)
        val offered = client.latest(params.project, schema) ?: throw IllegalStateException("No content for ${params.project}")
        val file = client.download(params.project, offered)
        return contentManager.apply(Content(ContentArchive(file, archiveSecret), offered.version, offered.schema, params.project, offered.type), true)
    }
}
