/*
 * Keeps WorkManager reminder notifications in step with the current configuration, the stored lead
 * time and the favorites list. collectScheduleReminders has to be called to start anything. It
 * follows each configuration, and for each one it combines the lead-time preference flow with the
 * favorites flow. Every emission cancels all tagged reminder work, normalizes the stored lead time
 * against the configured intervals and, if notification permission is granted, enqueues one
 * delayed NotificationWorker per upcoming favorite time slot. setLeadMinutes only writes the
 * preference, which feeds the same flow.
 */
package ui

import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.allevan.event.recipe.ConfigurationRepository
import com.allevan.event.reminders.notifications.NotificationWorker
import content.manager.ContentDescriptor
import app.favorites.FavoritesManager
import localization.LocalizationService
import localization.localize
import localization.localizeOrNull
import app.localstorage.ProjectLocalStorage
import app.notification.permission2.NotificationPermissionService
import permissions.AuthorizationStatus
import preferences.AppPreferences
import app.resolve.Lookup
import app.schedule.repository.ScheduleRepository
import storage.toAppPreferences
import app.timezone.ZoneIdProvider
import java.time.Duration
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import reload.projectBasedReloader
import kotlinx.coroutines.launch

internal class ConcreteScheduleRemindersService(
    private val context: WorkManager,
    private val scope: CoroutineScope,
    private val dispatcher: ContentDescriptor,
    private val settings: ZoneIdProvider,
    private val titleFormatter: LocalizationService,
    private val configurationRepository: ConfigurationRepository,
    private val scheduleRepository: ScheduleRepository,
    private val appComponentProvider: Lookup<ProjectLocalStorage>,
    private val permissionState: NotificationPermissionService,
    private val selectedIds: FavoritesManager<Long>
) : ScheduleReminders {
    /**
     * Inner collector for the current configuration; it is replaced on each configuration emission
     * and cancelled only here.
     */
    private var job: Job? = null

    /**
     * Takes effect through leadMinutesSetting.flow in the running collector, which then
     * reschedules.
     */
    override fun setLeadMinutes(leadMinutes: Int) {
        getPreferences().leadMinutesSetting.set(leadMinutes)
    }

    /**
     * Each call launches its own outer collector on scope.
     */
    override fun collectScheduleReminders() {
        scope.launch {
            val configurationFlow = configurationRepository.configuration
            // collectLatest restarts on each non-null configuration and content state (a project switch). The inner job is launched on
            // scope rather than as a child, so it has to be cancelled by hand.
            configurationFlow.filterNotNull().projectBasedReloader(dispatcher).collectLatest { configuration ->
                job?.cancel()
                job = scope.launch {
                    val leadMinutesFlow = getPreferences().leadMinutesSetting.flow
                    // The favorites value is dropped; a favorites change only reruns scheduling
                    // with the current lead time.
                    leadMinutesFlow.combine(selectedIds.favoritesFlow) { x, _ -> x }
                        .collectLatest { selectedLeadMinutes ->
                            context.cancelAllWorkByTag("tag.scheduleReminders")
                            if (selectedLeadMinutes != null) {
                                var leadMinutes: Int = selectedLeadMinutes
                                // Sorted ascending so that find returns the smallest configured
                                // lead time at or above the selection.
                                val configuredLeadTimes = configuration.reminders?.intervals?.map { it.minutes }
                                    ?.sorted()
                                    ?: emptyList()
                                // Fall back to the next configured lead time, else the largest one; a
                                // negative one (no reminder) stays
                                if (leadMinutes >= 0 && leadMinutes !in configuredLeadTimes) {
                                    // With configured [5, 15, 60], a selection of 10 becomes 15,
                                    // 90 becomes 60, and an empty list gives -1.
                                    leadMinutes = (configuredLeadTimes.find { it >= selectedLeadMinutes }
                                        ?: configuredLeadTimes.lastOrNull()) ?: -1
                                }
                                // Writes the normalized value back to the preference, even when it
                                // is unchanged.
                                getPreferences().leadMinutesSetting.set(leadMinutes)
                            }
                            // Scheduling uses the emitted value and runs only with granted
                            // permission and a non-negative lead time.
                            if (permissionState.getPermissionStatus() is AuthorizationStatus.Granted && selectedLeadMinutes != null && selectedLeadMinutes >= 0) {
                                scheduleReminders(selectedLeadMinutes, context)
                            }
                        }
                }
            }
        }
    }

    private suspend fun scheduleReminders(leadMinutes: Int, context: WorkManager) {
        // Favorite ids come from the preferences, and first() takes a single snapshot of the
        // schedule.
        val reminders = scheduleRepository.getSchedule(getPreferences().getFavorites().get().toList())
            .first()

        reminders.forEach { scheduleItemAndTimeSlot ->
            val now = ZonedDateTime.now()
            val timeSlot = scheduleItemAndTimeSlot.timeSlot
            val item = scheduleItemAndTimeSlot.scheduleItem
            // Slots with no start time, or that have already started, get no reminder.
            if (timeSlot.startDate == null || timeSlot.startDate.isBefore(now)) {
                //Do nothing
            } else {
                // The zone change keeps the instant, so only the time itself matters: a start 30
                // minutes away with lead 10 gives 1800 - 600 = 1200 seconds.
                val delay = Duration.between(
                    now,
                    scheduleItemAndTimeSlot.timeSlot.startDate.withZoneSameInstant(settings.getZoneId())
                ).seconds - leadMinutes.toLong() * 60
                // A reminder up to 10 seconds late is still enqueued, with a delay between -10 and
                // 0.
                if (delay < -10) {// reminder time already passed
                    //Do nothing
                } else {
                    val streamName = titleFormatter.localize(item.name)
                    // The label comes from the interval whose minutes equal the lead time exactly,
                    // read from the current configuration value, and "%@" is replaced by the
                    // localized item name. If no interval matches or localization gives null,
                    // nothing is enqueued.
                    val reminderTitle =
                        titleFormatter.localizeOrNull(configurationRepository.configuration.value?.reminders?.intervals?.find { it.minutes == leadMinutes }?.label)
                            ?.let { it.replace("%@", streamName) }
                    if (reminderTitle != null) {
                        val data = Data.Builder()
                            .putString("key.title", reminderTitle)
                            .putString("key.scheduleItemId", item.itemId.toString())
                            .build()
                        val request = OneTimeWorkRequestBuilder<NotificationWorker>()
                            .setInitialDelay(delay, TimeUnit.SECONDS)
                            .setInputData(data).addTag("tag.scheduleReminders").build()
                        context.enqueue(request)
                    }
                }
            }
        }
    }

    private fun getPreferences(): AppPreferences {
        // Resolved on each call, so it follows whatever project storage the lookup returns at that
        // moment.
        return appComponentProvider.resolve().projectKeys.toAppPreferences()
    }
}
