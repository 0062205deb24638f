/*
 * Resolver-bound factories that pull dependencies by type and build a `FeatureViewModel` and an
 * `AppOverlay`, ignoring the binding parameters. The overlay takes a `ContentSource` made by
 * `InstanceFactory.create(null)` and cast, and a coroutine scope resolved under the name
 * "singleThreadScope". It also gets a new IO-dispatcher `CoroutineScope` created on each call. The
 * notification facade is passed as a `Lookup` bound to this resolver rather than resolved on the
 * spot.
 */
package app.di6

import android.content.Context
import app.content.ContentSource
import app.content.ContentSourceRegistry
import app.factory.InstanceFactory
import app.localstorage.ProjectLocalStorage
import app.notification.ConcreteNotificationRepository
import app.params.ParamsHolder
import app.press.IKViewBuilder
import app.resolve.Lookup
import app.resolve.Resolver
import app.resolve.resolve
import app.dialogs.RouteNavigator
import app.ui.AppOverlay
import app.viewmodel.FeatureViewModel
import localization.LocalizationService
import com.allevan.core.recipe.RecipeRepository
import app.logging.Logger2
import content.manager.ContentManager
import content.manager.ContentStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import notification.NotificationFacade
import secrets.Secrets

/**
 * Each call builds a new view model from six dependencies resolved in constructor order.
 */
val FeatureViewModelProvider: Resolver.(ParamsHolder) -> Any = {
    val contentManager = resolve<ContentManager>()
    val localStorage = resolve<ProjectLocalStorage>()
    val routeNavigator = resolve<RouteNavigator>()
    val localizationService = resolve<LocalizationService>()
    val viewBuilder = resolve<IKViewBuilder>()
    val notifications = resolve<NotificationFacade>()
    FeatureViewModel(contentManager, localStorage, routeNavigator, localizationService, viewBuilder, notifications)
}

/**
 * Creates the [AppOverlay] singleton.
 */
val DefaultBindings: Resolver.(ParamsHolder) -> Any = {
    val secrets = resolve<Secrets>()
    val recipeRepository = resolve<RecipeRepository>()
    val contentSource = resolve<InstanceFactory>().create(null) as ContentSource
    val contentSourceRegistry = resolve<ContentSourceRegistry>()
    val notificationRepository = resolve<ConcreteNotificationRepository>()
    val contentStore = resolve<ContentStore>()
    // Resolved on first use.
    val notifications = Lookup<NotificationFacade>(NotificationFacade::class, this, Unit)
    val context = resolve<Context>()
    val singleThreadScope = resolve<CoroutineScope>("singleThreadScope")
    val ioScope = CoroutineScope(Dispatchers.IO)
    val logging = resolve<Logger2>()
    AppOverlay(
        secrets,
        recipeRepository,
        contentSource,
        contentSourceRegistry,
        notificationRepository,
        contentStore,
        notifications,
        context,
        singleThreadScope,
        ioScope,
        logging
    )
}
