/*
 * Sends analytics events to Firebase Analytics and keeps Crashlytics custom keys up to date.
 * Construction registers Firebase parameter names in shared key maps and launches coroutines that
 * copy the installation id and content metadata into Crashlytics. configure() builds a sanitized
 * Bundle for each event, but only between start() and stop(), which also switch Firebase
 * collection on and off.
 */
package firebase

import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope as CoroutineScopeRef
import app.config.AppConfigRepository
import app.defaults.Provider
import app.defaults.ProviderDelegate
import app.localstorage.ProjectLocalStorage
import app.navigation2.NavigationKeys
import app.tabs.items.EventName
import app.tabs.items.ItemKeys
import app.tabs.items.itemCategory
import app.tabs.items.itemId
import app.tabs.items.itemName
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import content.manager.ContentManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class FirebaseProvider constructor(
    private val contentManager: ContentManager,
    installationRepository: ProjectLocalStorage,
    appContext: Context,
    scope: CoroutineScopeRef,
    appConfig: AppConfigRepository
) : ProviderDelegate {

    /**
     * The analytics instance is fetched on first use, so it is only obtained once configure, start
     * or stop needs it.
     */
    private val analytics: Lazy<FirebaseAnalytics> = lazy { Firebase.analytics }

    /**
     * Starts false, so every event is dropped until start() is called.
     */
    private var enabled = false

    override val name: Provider = ProviderNames.lazyName.value

    companion object {
        private const val LIMIT_EVENT_NAME: Int = 40
        private const val LIMIT_PARAM_VALUE: Int = 100
    }

    init {
        // This works because name is initialised above this block, and each map is keyed by this
        // provider's name.
        NavigationKeys.valueKey[name] = "screen_class"
        NavigationKeys.argsKey[name] = "screen_name"
        ItemKeys.itemId[name] = "item_id"
        ItemKeys.itemName[name] = "item_name"
        ItemKeys.itemCategory[name] = "item_category"

        FirebaseCrashlytics.getInstance().let { crashReporter ->
            scope.launch {
                // collectLatest rewrites the key each time the installation id changes, for as
                // long as scope stays active.
                installationRepository.valueCache.collectFlow().installationId.collectLatest {
                    crashReporter.setCustomKey("installation_id", it)
                }
            }

            scope.launch {
                contentManager.updates()
                    .collectLatest {
                        // A null content update writes "unavailable" for both the content version
                        // and the project tag.
                        crashReporter.setCustomKey(
                            "current_content_version",
                            it?.version?.toString() ?: "unavailable"
                        )
                        crashReporter.setCustomKey(
                            "project_tag",
                            it?.project ?: "unavailable"
                        )
                    }
            }

            // versionName may be null, and in that case "unavailable" is stored.
            crashReporter.setCustomKey(
                "version",
                appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName
                    ?: "unavailable"
            )
            crashReporter.setCustomKey("library_version", appConfig.libraryVersion())
        }
    }

    override fun configure(event: EventName, parameters: Map<ItemKeys, String>) {
        if (!enabled) return

        // If the event has no name for this provider, nothing is logged. Otherwise the name is cut
        // to 40 characters and sanitized.
        event.get(name)?.sanitizeName()
            ?.let { eventName ->
                val eventParams = Bundle().apply {
                    // group_id is added first, so a parameter whose sanitized key is also group_id
                    // overwrites it.
                    contentManager.latest()?.project?.let { project ->
                        putString("group_id", project)
                    }

                    // Blank values are skipped, and other values are cut to 100 characters, so a
                    // 150-character value keeps only its first 100.
                    parameters.forEach { param ->
                        if (!param.value.isBlank()) {
                            putString(
                                param.key.get(name)?.sanitizeName(),
                                param.value.take(LIMIT_PARAM_VALUE)
                            )
                        }
                    }
                }

                analytics.value.logEvent(eventName, eventParams)
            }
    }

    override fun start() {
        enabled = true
        analytics.value.setAnalyticsCollectionEnabled(true)
    }

    /**
     * This disables collection on the Firebase side as well as in the local flag.
     */
    override fun stop() {
        enabled = false
        analytics.value.setAnalyticsCollectionEnabled(false)
    }

    // Truncates the name and replaces every character other than letters, digits and underscores.
    private fun String.sanitizeName() = let {
        // Truncation happens before replacement, so "screen/view-home" keeps all 16 characters and
        // becomes "screen_view_home".
        val sanitized = it.take(LIMIT_EVENT_NAME)
        Pattern.compile("[^a-zA-Z0-9_]").matcher(sanitized).replaceAll("_")
    }
}
