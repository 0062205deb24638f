package app.projects

import app.norritia.ProjectTagViewModel
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.timezone.TimezoneProvider

object TimezoneAwareProviderFactory : (CurrentProjectTagProvider, TimezoneProvider) -> Any {
    /**
     * Parameter order follows the BindingFactory type arguments; the tag provider is passed on as
     * projectsPageViewModelDescriptor.
     */
    override fun invoke(currentProjectTagProvider: CurrentProjectTagProvider, timezoneProvider: TimezoneProvider): Any {
        return ProjectTagViewModel(
            projectsPageViewModelDescriptor = currentProjectTagProvider,
            timeZoneProvider = timezoneProvider
        )
    }
}
