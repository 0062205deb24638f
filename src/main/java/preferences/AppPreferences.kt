package preferences

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageScope
import app.localstorage.PropertyDelegate
import app.localstorage.getValue
import storage.FavoritesStorage

/**
 * The reminder settings of a project: the lead time in minutes chosen for reminders (none until
 * one is chosen), beside the My Schedule ids that reminders are set for.
 */
class AppPreferences(parent: LocalStorageScope) : ChildStorageScope("reminders", parent) {
    val leadMinutesSetting by PropertyDelegate<Int?>(
        { key, container -> { container.load(key)?.toIntOrNull() } },
        { key, container -> { value: Int? -> container.store(key, value?.toString() ?: "null") } },
        null,
    ) { _, _, new -> new }

    fun getFavorites() = FavoritesStorage(parent).favoriteScheduleItemIds
}
