package remotestate.serializers

import app.config.AppConfigRepository
import app.remotestate.RemoteStateStorage
import com.allevan.core.remotestate.RemoteStateEntry
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Reports what this installation runs (platform, app version, API level) to the remote state as
 * one APP-scope "registration" entry. The application calls it at start and the messaging service
 * again when the push token changes; the entry waits in the app queue for the next dispatch.
 */
class RegistrationSync(private val appConfig: AppConfigRepository) {

    fun sync(storage: RemoteStateStorage) {
        val details = buildJsonObject {
            put("platform", JsonPrimitive("android"))
            put("library_version", JsonPrimitive(appConfig.libraryVersion()))
            put("sdk_version", JsonPrimitive(appConfig.sdkVersion()))
        }
        storage.saveEntry(RemoteStateEntry("registration", details, RemoteStateEntry.Scope.APP, false), null)
    }
}
