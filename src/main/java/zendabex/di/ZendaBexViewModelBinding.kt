package zendabex.di

import app.params.ParamsHolder
import metrics.PermissionsService
import app.redux.Reducer
import app.redux.factory.createStore
import app.redux.store.CombinedReducer
import app.resolve.Resolver
import app.resolve.ResolverUtils
import scope.ScopeHolder
import app.tracking.MapViewTracker
import com.allevan.zendabex.map.ZendaBexData
import com.allevan.zendabex.map.viewmodel.BaseZendaBexReducer
import com.allevan.zendabex.map.viewmodel.ZendaBexReducer
import com.allevan.zendabex.map.viewmodel.ZendaBexState
import com.allevan.zendabex.map.viewmodel.ZendaBexViewModel
import com.allevan.zendabex.recipe.ZendaBexConfigurationHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Builds the view model from two positional params plus dependencies taken from the resolver.
 */
internal class ZendaBexViewModelBinding : (Resolver, ParamsHolder) -> ZendaBexViewModel {
    override fun invoke(
        resolver: Resolver,
        params: ParamsHolder,
    ): ZendaBexViewModel {
        // Callers must pass data first and state second; any other order fails at these casts.
        val data = params.values[0] as ZendaBexData
        val state = params.values[1] as ZendaBexState
        val scopeHolder = ResolverUtils.unwrap(
            resolver.resolveProvider(
                ScopeHolder::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            ),
        ) as ScopeHolder

        val configurationHolder = ResolverUtils.unwrap(
            resolver.resolveProvider(
                ZendaBexConfigurationHolder::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            ),
        ) as ZendaBexConfigurationHolder

        val permissionsService = ResolverUtils.unwrap(
            resolver.resolveProvider(
                PermissionsService::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            ),
        ) as PermissionsService

        // ZendaBexReducer is given the caller's data, so each view model reduces against its own
        // data.
        val reducers = listOf<Reducer>(
            BaseZendaBexReducer(),
            ZendaBexReducer(
                permissionsService,
                data,
            ),
        )

        // The caller's state is the starting state; scope and record limit come from the shared
        // ScopeHolder.
        val store = createStore(
            state,
            CombinedReducer(reducers),
            scopeHolder.scope,
            scopeHolder.maxRecordAmount,
        )

        val mapViewTracker = ResolverUtils.unwrap(
            resolver.resolveProvider(
                MapViewTracker::class,
                Unit,
                ParamsHolder(*arrayOf<Any?>()),
            ),
        ) as MapViewTracker

        // The view model gets its own new IO scope, separate from the store's scope.
        return ZendaBexViewModel(
            configurationHolder,
            store,
            mapViewTracker,
            CoroutineScope(Dispatchers.IO),
        )
    }
}
