/*
 * Registers an event view model and a schedule view model, each built from resolved services, and
 * defines a saver that runs the first part of a value through a saver, keeps the second part as it
 * is and returns both in a list.
 */
package app.di4

import app.event.EventViewModel
import app.favorites.FavoritesManager
import app.feature.initializer.FeatureInitializer
import localization.LocalizationService
import app.localstorage.ProjectLocalStorage
import app.logging.Logger2
import app.myschedule.MyScheduleViewModel
import notification.NotificationFacade
import ui.ScheduleReminders
import app.schedule.repository.ScheduleRepository
import com.allevan.event.recipe.EventConfigurationHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

val ViewModelBindings: Bindings = binding(
    bindViewModel {
        // Local storage is passed through lazyResolve, while every other argument uses resolve.
        EventViewModel(
            resolve<EventConfigurationHolder>(),
            lazyResolve<ProjectLocalStorage>(),
            resolve<ScheduleReminders>(),
            resolve<FeatureInitializer>(),
            resolve<LocalizationService>(),
            resolve<NotificationFacade>(),
        )
    },
    bindAutomation {
        // Registered with bindAutomation and given the same named managers and arguments as
        // FavoritesAutomation.
        MyScheduleViewModel(
            activitiesManager = resolve("MyActivities"),
            scheduleManager = resolve("MySchedule"),
            repository = resolve<ScheduleRepository>(),
            scope = CoroutineScope(Dispatchers.IO),
            logger = resolve<Logger2>(),
        )
    },
)

/** Saves the first part with its saver and the second part as it is, as a list. */
val saveTwoParts: l1.x_2.(j3.o_2) -> Any? = { value ->
    listOf(
        y2.a1_2.a(value.a, y2.g1_2.e, this),
        value.b,
    )
}
