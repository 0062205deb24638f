/*
 * Builds root-level objects picked by kind: 0 a ConcreteRootLayoutManager, 1 a DatabaseAccess, and
 * any other kind, such as 2 or -5, a ViewModelFactory. Each branch casts the receiver to Resolver
 * and looks up its dependencies by type, so a missing binding or a non-Resolver receiver fails at
 * invoke time, not when the binding is created. Every lookup passes empty params and the name
 * Unit, except the CoroutineScope, which uses "singleThreadScope".
 */
package app.di2

import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import com.allevan.lorroren.rootview.ConcreteRootLayoutManager
import com.allevan.lorroren.rootview.RootViewStore
import app.conditions2.ConditionSetChecker
import content.manager.ContentDescriptor
import database.DatabaseAccess
import app.feature.initializer.FeatureResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import localization.LocalizationService
import middleware.Middleware
import net.HttpLogger
import app.params.ParamsHolder
import metrics.PermissionsService
import app.press.IKViewBuilder
import resolve.Resolutions
import app.resolve.Resolver
import app.event.db.SchemaProvider
import store.Middlewares
import storeconfig.StoreContexts
import storefactory.StoreFactory
import viewmodel.LocalizationSource
import viewmodel.PermissionSource
import viewmodel.ViewModelFactory
import viewmodel.ViewModelFunctions

/**
 * Binding definitions sharing one class; [kind] selects which instance is built.
 */
class RootModuleBindings(
    val kind: Int,
) : (Any, Any) -> Any {

    override fun invoke(receiver: Any, params: Any): Any {

        return when (kind) {

            0 -> {
                val r = receiver as Resolver
                // Seven dependencies are resolved in argument order; the scope lookup is named, so
                // an unnamed CoroutineScope binding alone would not satisfy it.
                ConcreteRootLayoutManager(
                    featureResolver = ResolverUtils.unwrap(r.resolveProvider(FeatureResolver::class, Unit, ParamsHolder(*arrayOf()))) as FeatureResolver,
                    onboardingStorage = ResolverUtils.unwrap(r.resolveProvider(OnboardingConfigurationStorage::class, Unit, ParamsHolder(*arrayOf()))) as OnboardingConfigurationStorage,
                    rootViewStore = ResolverUtils.unwrap(r.resolveProvider(RootViewStore::class, Unit, ParamsHolder(*arrayOf()))) as RootViewStore,
                    configurationStorage = ResolverUtils.unwrap(r.resolveProvider(RootViewConfigurationHolder::class, Unit, ParamsHolder(*arrayOf()))) as RootViewConfigurationHolder,
                    configurationStore = ResolverUtils.unwrap(r.resolveProvider(ContentDescriptor::class, Unit, ParamsHolder(*arrayOf()))) as ContentDescriptor,
                    conditionChecker = ResolverUtils.unwrap(r.resolveProvider(ConditionSetChecker::class, Unit, ParamsHolder(*arrayOf()))) as ConditionSetChecker,
                    coroutineScope = ResolverUtils.unwrap(r.resolveProvider(CoroutineScope::class, "singleThreadScope", ParamsHolder(*arrayOf()))) as CoroutineScope,
                )
            }

            1 -> {
                val r = receiver as Resolver
                // The coroutine context is fixed to Dispatchers.IO here rather than resolved, so
                // only SchemaProvider has to be bound.
                DatabaseAccess(
                    schemaProvider = ResolverUtils.unwrap(r.resolveProvider(SchemaProvider::class, Unit, ParamsHolder(*arrayOf()))) as SchemaProvider,
                    coroutineContext = Dispatchers.IO,
                )
            }

            else -> {
                val r = receiver as Resolver
                // Resolved once into a local so that the secondary and primary contexts passed
                // below come from the same StoreContexts object.
                val storeContexts = ResolverUtils.unwrap(r.resolveProvider(StoreContexts::class, Unit, ParamsHolder(*arrayOf()))) as StoreContexts
                // StoreFactory.create gets ViewModelFunctions(0), the middlewares in the listed
                // order with LocalizationSource before PermissionSource, then secondary before
                // primary; swapping any of these changes what the store receives. The layout
                // manager is looked up by the RootLayoutManager type.
                ViewModelFactory(
                    layoutFactory = ResolverUtils.unwrap(r.resolveProvider(IKViewBuilder::class, Unit, ParamsHolder(*arrayOf()))) as IKViewBuilder,
                    pipeline = StoreFactory.create(
                        ViewModelFunctions(0),
                        Middlewares(
                            listOf<Middleware>(
                                LocalizationSource(
                                    localization = ResolverUtils.unwrap(r.resolveProvider(LocalizationService::class, Unit, ParamsHolder(*arrayOf()))) as LocalizationService,
                                ),
                                PermissionSource(
                                    permissions = ResolverUtils.unwrap(r.resolveProvider(PermissionsService::class, Unit, ParamsHolder(*arrayOf()))) as PermissionsService,
                                ),
                            )
                        ),
                        storeContexts.secondary,
                        storeContexts.primary,
                    ),
                    logger = ResolverUtils.unwrap(r.resolveProvider(HttpLogger::class, Unit, ParamsHolder(*arrayOf()))) as HttpLogger,
                    rootLayoutManager = ResolverUtils.unwrap(r.resolveProvider(RootLayoutManager::class, Unit, ParamsHolder(*arrayOf()))) as RootLayoutManager,
                )
            }
        }
    }
}
