package app.schedule.detail

import app.event.activitydetail.ScheduleItemViewData
import app.favorites.ItemIdProvider
import com.allevan.lorroren.navigation.layout.RedirectionHash
import com.allevan.lorroren.tags.DisplayableTag

/**
 * What an event detail page shows: the activity, performer or schedule item with its texts, first
 * photo, tags and schedule items; [scope] names its colour and widget scope.
 */
internal data class ActivityItem<T>(
    val id: T,
    val title: String,
    val subtitle: String?,
    val description: CharSequence?,
    val photos: String?,
    val scheduleItems: List<ScheduleItemViewData>,
    val tags: List<DisplayableTag>,
    val scope: String,
    /** Another page that this one hands over to; none of the view models sets it yet. */
    val redirection: RedirectionHash? = null,
) : ItemIdProvider<T> {
    override val itemId: T get() = id
}
