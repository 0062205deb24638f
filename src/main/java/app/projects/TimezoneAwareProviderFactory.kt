/*
 * Builds a ProjectTagViewModel from a CurrentProjectTagProvider and a TimezoneProvider, passing
 * each one through by named argument.
 */
package app.projects

import app.norritia.ProjectTagViewModel
import content.manager.ContentDescriptor as CurrentProjectTagProvider
import app.timezone.ZoneIdProvider as TimezoneProvider

object TimezoneAwareProviderFactory : (CurrentProjectTagProvider, TimezoneProvider) -> Any {
    override fun invoke(currentProjectTagProvider: CurrentProjectTagProvider, timezoneProvider: TimezoneProvider): Any {
        // Each call creates a new view model, and nothing is cached.
        return ProjectTagViewModel(
            projectTagProvider = currentProjectTagProvider,
            timezoneProvider = timezoneProvider
        )
    }
}
