/*
 * Registers bindings for a time-slot repository and a Mixpanel service, each built from resolved
 * dependencies, and defines a lambda that passes four parts of a value through one saver and
 * returns the results as a list.
 */
package app.di4

import android.content.Context
import app.event.db.SchemaProvider
import app.localstorage.ProjectLocalStorage
import timeslot2.TimeSlotRepositoryImpl
import com.allevan.mixpanel.recipe.MixpanelRecipe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import mixpanel2.ConcreteMixpanelService

val ComponentBindings: Bindings = binding(
    bindProvider {
        TimeSlotRepositoryImpl(
            resolve<SchemaProvider>(),
            Dispatchers.IO,
        )
    },
    bindSingleton {
        // A fresh IO coroutine scope is created whenever this lambda runs.
        ConcreteMixpanelService(
            resolve<Context>(),
            resolve<MixpanelRecipe>(),
            resolve<ProjectLocalStorage>(),
            CoroutineScope(Dispatchers.IO),
        )
    },
)

/** Saves each of the four parts with the same saver and returns them as a list. */
val saveFourParts: l1.x_2.(y2.n1_2) -> Any? = { value ->
    listOf(
        y2.a1_2.a(value.a, y2.a1_2.h, this),
        y2.a1_2.a(value.b, y2.a1_2.h, this),
        y2.a1_2.a(value.c, y2.a1_2.h, this),
        y2.a1_2.a(value.d, y2.a1_2.h, this),
    )
}
