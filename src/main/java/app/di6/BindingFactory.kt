package app.di6

import app.favorites.FavoritesManager
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import app.viewmodel.InteractiveMapViewModelFromApp
import com.allevan.event.favorites.mySchedule.IsInMyScheduleCondition

/**
 * Creates an [InteractiveMapViewModelFromApp] from the binding parameters.
 */
val NearbyMapViewModelFactory: Resolver.(ParamsHolder) -> Any = { params ->
    val allArgs = params.args
    InteractiveMapViewModelFromApp(*allArgs)
}

/**
 * Creates an [IsInMyScheduleCondition] backed by the "MySchedule" favorites.
 */
val IsInMyScheduleConditionFactory: Resolver.(ParamsHolder) -> Any = {
    val provider = resolve<FavoritesManager<Long>>("MySchedule")
    IsInMyScheduleCondition(provider)
}
