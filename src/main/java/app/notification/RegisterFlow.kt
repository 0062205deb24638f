/*
 * Turns each emitted CoreConfiguration into one RegistrationResult by reconciling the stored
 * registration with the current API URL, project, locale, key and enabled flag. For each
 * configuration, it may first unregister the previous registration. It then clears the stored
 * entry when the URL or key is missing, skips when nothing changed, or registers and stores the
 * new entry under repository.runLocked. Every path that emits a result, and the missing-project
 * path, calls repository.release() first.
 */
package app.notification

import com.allevan.core.networking.CoreRequest
import com.allevan.core.notification.repository.Registration
import com.allevan.core.recipe.CoreConfiguration
import context.GlobalContextHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.localstorage.ProjectLocalStorage
import app.logging.debug
import app.logging.errorWithDefaults
import scope.ScopeResolver

class RegisterFlow(
    val source: Flow<CoreConfiguration>,
    val repository: ConcreteNotificationRepository,
    val key: String?,
    val preferenceKey: ProjectLocalStorage,
    val enabled: Boolean
) : Flow<RegistrationResult> {
    override suspend fun collect(collector: FlowCollector<RegistrationResult>) {
        source.collect { configuration ->
            val apiUrl = configuration.notifications?.apiUrl
            // With no project name, the flow releases the repository and then fails by throwing.
            val project = repository.projectHolder.name
                ?: run {
                    repository.release()
                    throw IllegalStateException("Project should be set at this point.")
                }
            val locale =
                (GlobalContextHolder.get() as ScopeResolver).currentLocale().toLanguageTag()
            val repositoryRegistration =
                (repository.klass.resolve() as ProjectLocalStorage).valueCache.notificationRepository()
                    .lastRegistration.get()
            // Only token, URL, project and locale are compared here. A change of enabled alone
            // does not trigger unregistering.
            val shouldUnregister = repositoryRegistration?.let { previous ->
                previous.pushToken != key ||
                        previous.apiUrl != apiUrl || previous.project != project || previous.locale != locale
            } ?: false
            if (shouldUnregister) {
                // Unregistering uses the entry stored in preferenceKey's storage, with that
                // entry's own old URL and project.
                preferenceKey.valueCache.notificationRepository().lastRegistration.get()?.let { previous ->
                    try {
                        repository.contentSource.unregister(
                            repository.resolveApiUrl(previous.apiUrl),
                            repository.resolveProject(previous.project)
                        )
                    } catch (throwable: Throwable) {
                        // An unregister failure is only logged, and handling of the new values
                        // continues.
                        this@RegisterFlow.repository.logger.errorWithDefaults(
                            "Failure to unregister notifications for " + previous.project,
                            throwable
                        )
                    }
                }
            }
            // Without an API URL or a key, the stored registration is cleared.
            if (apiUrl.isNullOrEmpty() || key.isNullOrEmpty()) {
                preferenceKey.valueCache.notificationRepository().lastRegistration.set(null)
                repository.release()
                collector.emit(RegistrationResult.Success)
                // return@collect ends handling of this configuration only; collection continues
                // with the next one.
                return@collect
            }
            // Example: stored token "A" with key "B" makes shouldUnregister true, so the old
            // registration is removed before this one is compared and sent.
            val next = Registration(apiUrl, project, key, enabled, locale)
            if (next == preferenceKey.valueCache.notificationRepository().lastRegistration.get()) {
                // Ignore this as content is identical.
                repository.release()
                collector.emit(RegistrationResult.Success)
                return@collect
            }
            val result: RegistrationResult = try {
                repository.runLocked {
                    repository.contentSource.register(
                        repository.resolveApiUrl(apiUrl),
                        repository.resolveProject(project),
                        CoreRequest.Registration(key, locale, enabled)
                    )
                    // The new entry is stored only after register returns. A failed request
                    // therefore leaves the previous entry in place for the next pass to compare
                    // against.
                    preferenceKey.valueCache.notificationRepository().lastRegistration.set(next)
                    repository.logger.debug("Successfully registered to notifications for $project")
                    repository.release()
                    RegistrationResult.Success
                } as RegistrationResult
            } catch (throwable: Throwable) {
                // Any Throwable from the request, the storing or the logging becomes a Failure
                // result instead of ending the flow.
                repository.logger.errorWithDefaults("Failure to register notifications on $project", throwable)
                repository.release()
                RegistrationResult.Failure(throwable)
            }
            collector.emit(result)
        }
    }
}
