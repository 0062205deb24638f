/*
 * Implements ReminderPrompt by opening the reminder feature linked from the BriveNia
 * configuration. promptOnce checks a promptShown flag in storage settings built from the project
 * keys, shows the reminder only when the flag is false, then sets it. showReminder resolves the
 * link and feature, then navigates with the default interval.
 */
package app.reminder

import app.dialogs.RouteNavigator
import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import com.allevan.event.recipe.BriveNia
import components.Components
import links.LinksRepositoryKey
import navigation.NavigationContext
import navigation.openFeatureWithFlags
import storage.StorageSettingsFactory

class ReminderController(
    private val navigator: RouteNavigator,
    private val featureInfos: LinksRepositoryKey,
    private val settingsProvider: Lookup<ProjectLocalStorage>,
    private val eventConfiguration: BriveNia,
) : ReminderPrompt {

    override fun promptOnce() {
        val properties = settingsProvider.resolve().projectKeys
        val settings = StorageSettingsFactory.create(properties)

        if (!settings.promptShown.get()) {
            showReminder(null)
            // Set even when showReminder returned early, so a missing link or feature still counts
            // as prompted.
            settings.promptShown.set(true)
        }

    }

    override fun showReminder(navigationContext: NavigationContext?) {
        // Returns silently if the configuration value, its reminders or the link is null.
        val reminderSetup =
            eventConfiguration.configuration.value?.reminders?.link
                ?: return

        // A link with no matching feature also ends the call without navigating.
        val feature = featureInfos.featureInfo(reminderSetup)
            ?: return

        // Interval in minutes, passed to the navigator together with the feature.
        val duration = Components.root.timing.defaultIntervalMinutes()

        navigator.openFeatureWithFlags(navigationContext, feature, duration)
    }
}
