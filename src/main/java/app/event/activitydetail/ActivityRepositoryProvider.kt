/*
 * Each call returns the LocalizationService resolved from the global context.
 */
package app.event.activitydetail

import context.GlobalContextHolder
import app.resolve.resolve
import localization.LocalizationService

class ActivityRepositoryProvider : () -> LocalizationService {
    override fun invoke(): LocalizationService {
        return GlobalContextHolder.get().resolve<LocalizationService>()
    }
}
