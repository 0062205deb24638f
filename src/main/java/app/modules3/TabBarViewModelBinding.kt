/*
 * Provider whose id chooses between a WidgetRegistryImpl built on the Resolver and a
 * TabBarViewModel assembled from resolved services. For the view model, the initial TabBarState
 * comes from the ParamsHolder, and every other dependency is resolved with Unit and an empty
 * ParamsHolder. A TabBarReducer and a TabSelectedAnalyticsEffect are combined into one
 * CompositeStoreComponent. StoreFactory turns that component into a store using the ScopeHolder's
 * bridge and scopeFactory.
 */
package app.modules3

import com.allevan.lorroren.tabBar.viewmodel.TabBarReducer
import com.allevan.lorroren.tabBar.viewmodel.TabBarState
import com.allevan.lorroren.tabBar.viewmodel.TabSelectedAnalyticsEffect
import app.feature.initializer.FeatureResolver
import app.resolve.Resolver
import app.resolve.ResolverUtils
import localization.LocalizationService
import metrics.PermissionsService
import app.params.ParamsHolder
import store.CompositeStoreComponent
import storefactory.StoreFactory
import app.tabbar.TabBarViewModel
import app.press.IKViewBuilder
import scope.ScopeHolder
import app.widgets3.WidgetRegistryImpl

class TabBarViewModelBinding(val id:Int): (Any, Any) -> Any {
    override fun invoke(arg1: Any, arg2: Any): Any {

        // Both casts run before the id is checked, so even the id 0 branch requires a
        // ParamsHolder.
        val resolver =arg1 as Resolver
        val params =arg2 as ParamsHolder
        when(id){
            // Id 0 only needs the Resolver and returns a new WidgetRegistryImpl on each call.
            0->{
                return WidgetRegistryImpl(resolver)
            }
            else->{
                val resolver0 =resolver
                // The caller must put the TabBarState first in values; if values is empty or holds
                // another type there, this line throws.
                val initialState = params.values[0] as TabBarState
                val scope =ResolverUtils.unwrap( resolver.resolveProvider(ScopeHolder::class,Unit, ParamsHolder()))as ScopeHolder
                val builder = ResolverUtils.unwrap( resolver0.resolveProvider(IKViewBuilder::class,Unit,ParamsHolder()))as IKViewBuilder
                val resolver1 = ResolverUtils.unwrap( resolver0.resolveProvider(FeatureResolver::class,Unit,ParamsHolder()))as FeatureResolver
                val metricsTracker = ResolverUtils.unwrap( resolver0.resolveProvider(PermissionsService::class,Unit,ParamsHolder()))as PermissionsService
                val locale = ResolverUtils.unwrap(resolver0.resolveProvider(LocalizationService::class,Unit,ParamsHolder()))as LocalizationService
                // The reducer is built here from the resolved LocalizationService, not looked up
                // from the Resolver.
                val reducer = TabBarReducer(locale)
                val metricsService = ResolverUtils.unwrap( resolver0.resolveProvider(PermissionsService::class,Unit,ParamsHolder()))as PermissionsService
                // The reducer is listed first, followed by the analytics effect built from the
                // PermissionsService.
                val listOf = listOf(reducer,TabSelectedAnalyticsEffect(metricsService))
                val combineStoreContainers = CompositeStoreComponent(listOf)
                val bridge = scope.bridge
                // The store starts from the state passed in params and uses the ScopeHolder's
                // bridge and scopeFactory.
                val store = StoreFactory.create(initialState, combineStoreContainers,bridge,scope.scopeFactory)

                // The view model gets the builder, the new store, the FeatureResolver and the
                // PermissionsService resolved as metricsTracker.
                return TabBarViewModel(builder,store,resolver1,metricsTracker)

            }
        }
    }
}
