/*
 * Assembles a ZendaBexViewModel from caller params and resolved services. The caller's params must
 * hold ZendaBexData at position 0 and ZendaBexState at position 1. The configuration holder,
 * PermissionsService and IKViewBuilder come from the resolver. Two reducers are combined into a
 * StateSource seeded with the given state. The view model then receives the holder, that store,
 * the view builder and a new IO scope.
 */
package zendabex.di

import app.params.ParamsHolder
import metrics.PermissionsService
import app.reducer.Reducer
import app.state.StateSource
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.press.IKViewBuilder
import com.allevan.zendabex.map.ZendaBexData
import com.allevan.zendabex.map.viewmodel.ZendaBexAction
import com.allevan.zendabex.map.viewmodel.ZendaBexReducer2
import com.allevan.zendabex.map.viewmodel.ZendaBexReducer
import com.allevan.zendabex.map.viewmodel.ZendaBexState
import com.allevan.zendabex.map.viewmodel.ZendaBexViewModel
import com.allevan.zendabex.recipe.ZendaBexRecipe as ZendaBexConfigurationHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class ZendaBexViewModelBinding : (Resolver, ParamsHolder) -> ZendaBexViewModel {
    override fun invoke(
        resolver: Resolver,
        params: ParamsHolder,
    ): ZendaBexViewModel {
        // Params with fewer than two values, or in the wrong order, throw here before anything is
        // resolved.
        val data = params.values[0] as ZendaBexData
        val state = params.values[1] as ZendaBexState
        val configurationHolder = ResolverUtils.unwrap(
            resolver.resolveProvider(
                ZendaBexConfigurationHolder::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            ),
        ) as ZendaBexConfigurationHolder

        // The permissions service is used only by ZendaBexReducer.
        val permissionsService = ResolverUtils.unwrap(
            resolver.resolveProvider(
                PermissionsService::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            ),
        ) as PermissionsService

        // ZendaBexReducer is given the caller's data, so each view model reduces against its own
        // data.
        val reducers = listOf<Reducer<ZendaBexState, ZendaBexAction>>(
            ZendaBexReducer2(),
            ZendaBexReducer(
                permissionsService,
                data,
            ),
        )

        // The caller's state is the starting state; effects run on the main thread.
        val store = StateSource(
            state,
            reducers,
            CoroutineScope(Dispatchers.Main),
        )

        val mapViewTracker = ResolverUtils.unwrap(
            resolver.resolveProvider(
                IKViewBuilder::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            ),
        ) as IKViewBuilder

        // Each call builds new reducers, a new store and new scopes, so no two view models share
        // state.
        return ZendaBexViewModel(
            configurationHolder,
            store,
            mapViewTracker,
            CoroutineScope(Dispatchers.IO),
        )
    }
}
