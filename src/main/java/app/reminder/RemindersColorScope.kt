package app.reminder

import app.di6.ColorResolver
import com.allevan.lorroren.color.RootColorScope
import context.GlobalContextHolder

/**
 * The reminders screen's colours, under "reminders" ("background", "title", "subtitle", "radioButton"...).
 */
object RemindersColorScope : RootColorScope(null) {
    override fun scopeName(): String = "reminders"

    val backgroundColor: Int
        get() = ColorResolver.resolveColor(GlobalContextHolder.get(), path("background"), defaultColors().screen.background)
}
