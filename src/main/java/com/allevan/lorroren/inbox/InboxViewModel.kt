/*
 * Holds the inbox view state and groups stored notifications by calendar day. groupByDay reads
 * offline items from an InboxStorage built from the project keys and sorts them with
 * NotificationTimeComparator. It then groups them into a LinkedHashMap keyed by each item's start
 * of day in the given zone, so iteration follows the sorted order. state is a read-only view of
 * mutableState.
 */
package com.allevan.lorroren.inbox

import androidx.lifecycle.ViewModel
import app.conditions2.ConditionSetChecker
import app.inbox.InboxStorage
import localization.LocalizationService
import app.localstorage.ProjectLocalStorage
import app.timezone.ZoneIdProvider
import lorroren.inbox.InboxNotificationsRepository
import lorroren.inbox.NotificationTimeComparator
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class InboxViewModel(
    val repository: InboxNotificationsRepository,
    val settings: ProjectLocalStorage,
    val store: ZoneIdProvider,
    val logger: LocalizationService,
    val navigator: ConditionSetChecker,
    val dispatcher: CoroutineDispatcher,
) : ViewModel() {
    val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")

    /**
     * With no replay buffer, a state emitted while nobody is collecting is not seen by later
     * collectors.
     */
    internal val mutableState = MutableSharedFlow<ViewState>(0)
    val state: SharedFlow<ViewState> = mutableState

    fun groupByDay(timezone: ZoneId): LinkedHashMap<ZonedDateTime, MutableList<Notifications.Notification>> {
        val storage = InboxStorage(settings.projectKeys)

        return storage.offlineItems.value
            .sortedWith(
                NotificationTimeComparator(this, timezone),
            )
            .groupByTo(LinkedHashMap()) {
                // The day key comes from the instant, not the written offset: 00:30+02:00 viewed
                // in UTC is 22:30 of the previous day, so it groups there. A date that does not
                // match dateFormatter throws DateTimeParseException and aborts the whole grouping.
                ZonedDateTime.parse(it.date, dateFormatter)
                    .withZoneSameInstant(timezone)
                    .truncatedTo(ChronoUnit.DAYS)
            }
    }

    sealed class ViewState {
        data object Loading : ViewState()
        data object Success : ViewState()
        data class Error(val throwable: Throwable) : ViewState()
    }
}
