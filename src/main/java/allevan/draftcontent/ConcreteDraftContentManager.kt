/*
 * Keeps a draft-content passcode for each project in project local storage and publishes it as a
 * flow. Storage is resolved through the lookup on every access, so all reads and writes go to
 * whatever storage the lookup returns at that moment. Setting a passcode first registers it with
 * the content source and only then stores it locally and saves a true entry to remote state.
 * Clearing stores null and saves a false entry, without calling the content source.
 */
package allevan.draftcontent

import app.content.ContentSource
import app.localstorage.ProjectLocalStorage
import app.localstorage.toScope
import app.remotestate.RemoteStateStorage
import app.resolve.Lookup
import com.allevan.core.recipe.CoreConfigurationHolder as CoreRecipe
import kotlinx.coroutines.flow.Flow as h_2
import kotlinx.serialization.json.Json
import kotlinx.coroutines.flow.flatMapLatest
import reload.projectChanges

internal class ConcreteDraftContentManager(
    val configProvider: Lookup<ProjectLocalStorage>,
    val configurationState: CoreRecipe,
    val coreAPI: ContentSource,
    val workerProvider: Lookup<RemoteStateStorage>,
    val notifier: Json
) : DraftContentManager {

    override fun passcodeFlow(): h_2<String?> {
        // The passcode of the project current when collected and of each one switched to: the session and the banner collect it once.
        return projectChanges().flatMapLatest { localStorage.projectKeys.toScope().getOrCreate().flow }
    }

    override val passcode: String?
        get() = localStorage.projectKeys.toScope().getOrCreate().get() as String?

    override suspend fun setPasscode(passcode: String) {
        // With no configuration or no ota, the method returns quietly: nothing is registered,
        // stored or saved.
        val ota = configurationState.config.value?.ota ?: return
        val otaId = ota.id ?: return

        // Registration comes first, so if it throws, neither local storage nor remote state
        // changes. For example, passcode "abc" is sent as "Token abc".
        coreAPI.register(otaId, "Token $passcode")
        localStorage.projectKeys.toScope().getOrCreate().set(passcode)

        workerProvider.resolve().saveEntry(PasscodeEntry(true, notifier), null)
    }

    override fun clearPasscode() {
        localStorage.projectKeys.toScope().getOrCreate().set(null)
        workerProvider.resolve().saveEntry(PasscodeEntry(false, notifier), null)
    }

    /**
     * Reads the key scope of the named project rather than the current one.
     */
    override fun getProjectPasscode(project: String): String? {
        return localStorage.forProject(project).projectKeys.toScope().getOrCreate().get() as String?
    }

    val localStorage: ProjectLocalStorage
        get() = configProvider.resolve()
}
