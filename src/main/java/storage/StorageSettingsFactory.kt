package storage

import app.localstorage.ChildStorageScope
import app.localstorage.LocalStorageScope
import app.localstorage.PropertyDelegate
import app.localstorage.getValue

/**
 * The one-time reminder prompt's settings of a project: whether the prompt was shown (false until
 * it is).
 */
class ReminderPromptSettings(parent: LocalStorageScope) : ChildStorageScope("reminderPrompt", parent) {
    val promptShown by PropertyDelegate<Boolean>(
        { key, container -> { container.load(key)?.toBoolean() ?: false } },
        { key, container -> { value: Boolean -> container.store(key, value.toString()) } },
        false,
    ) { _, _, new -> new }
}

object StorageSettingsFactory {
    fun create(scope: LocalStorageScope) = ReminderPromptSettings(scope)
}
