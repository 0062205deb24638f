/*
 * Registers an event-configuration holder and a favorites automation, each given its own IO
 * coroutine scope, and defines a saver that returns the value's single part unchanged.
 */
package app.di4

import app.favorites.FavoritesManager
import app.favorites.automations.FavoritesAutomation
import app.localstorage.ProjectLocalStorage
import app.logging.Logger2
import app.schedule.repository.ScheduleRepository
import com.allevan.event.recipe.EventConfiguration
import com.allevan.event.recipe.EventConfigurationHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

val ConfigBindings: Bindings = binding(
    bindSingleton {
        // Resolved by the name "ConfigurationLocalStorage", not through the unnamed
        // ProjectLocalStorage binding.
        val localStorage = resolve<ProjectLocalStorage>("ConfigurationLocalStorage")

        EventConfigurationHolder(
            localStorage,
            CoroutineScope(Dispatchers.IO),
            EventConfiguration.serializer(),
            "event_config",
        )
    },
    bindAutomation {
        // The two managers are looked up by name, and their types come from the constructor
        // parameters.
        FavoritesAutomation(
            activitiesManager = resolve("MyActivities"),
            scheduleManager = resolve("MySchedule"),
            repository = resolve<ScheduleRepository>(),
            scope = CoroutineScope(Dispatchers.IO),
            logger = resolve<Logger2>(),
        )
    },
)

/** Saves the single part of the value as it is. */
val saveFirstPart: l1.x_2.(j3.e_2) -> Any? = { value ->
    value.a
}
