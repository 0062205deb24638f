/*
 * Resolves dependencies for three bindings chosen by kind. Kind 0 wraps the resolved
 * LocationRepository in a LocationSource, and kind 1 returns an empty ConditionSetProvider object
 * that overrides nothing. Any other kind builds a ScheduleItemDetailViewModel from seven resolved
 * dependencies.
 */
package app.schedule

import app.conditions2.ConditionSetChecker
import app.conditions.ConditionSetProvider
import app.favorites.FavoritesManager
import maps.locations.LocationRepository
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import app.schedule.detail.ScheduleItemDetailViewModel
import app.schedule.detail.ScheduleItemRepository
import app.widgets3.WidgetConfigHolder
import app.widgets3.WidgetRegistry
import app.schedule.detail.StageRepository
import app.schedule.detail.TimeSlotRepository

class ServiceBindings(private val kind: Int) : (Resolver, ParamsHolder) -> Any? {
    override fun invoke(p1: Resolver, p2: ParamsHolder): Any? {
        val c = Unit
        return when (kind) {
            0 -> {
                LocationSource(p1.resolve<LocationRepository>(c))
            }
            // Each call creates a new anonymous instance.
            1 -> object : ConditionSetProvider {}
            else -> {
                val schedules = p1.resolve<ScheduleItemRepository>(c)
                val stages = p1.resolve<StageRepository>(c)
                val timeSlots = p1.resolve<TimeSlotRepository>(c)
                // Favorites are looked up by "MySchedule", the same string ScheduleBindings uses
                // for its view model.
                val favorites = p1.resolve<FavoritesManager<Long>>("MySchedule")
                val widgetConfig = p1.resolve<WidgetConfigHolder>(c)
                val widgets = p1.resolve<WidgetRegistry>(c)
                val checker = p1.resolve<ConditionSetChecker>(c)
                // Arguments are positional, and time slots are passed before stages, the reverse
                // of their resolve order.
                ScheduleItemDetailViewModel(
                    schedules,
                    timeSlots,
                    stages,
                    favorites,
                    widgetConfig,
                    widgets,
                    checker
                )
            }
        }
    }
}
