package components

import app.localstorage.ProjectLocalStorage
import context.GlobalContextHolder
import storage.toAppPreferences

/**
 * The app's global components as the reminders read them: the reminder timing, whose default
 * interval is the lead time the user last chose (-1, no reminder, until one is chosen).
 */
object Components {
    val root = Root

    object Root {
        val timing = Timing
    }

    object Timing {
        fun defaultIntervalMinutes(): Int =
            GlobalContextHolder.resolve<ProjectLocalStorage>().projectKeys.toAppPreferences().leadMinutesSetting.get() ?: -1
    }
}
