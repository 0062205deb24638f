package ns

import assembly.Assembly
import com.allevan.core.asset.AssetsAssembly
import com.allevan.core.conditions.ConditionsAssembly
import com.allevan.event.EventBindings
import com.allevan.event.automation.AutomationAssembly
import com.allevan.core.bluetooth.BluetoothAssembly
import com.allevan.lorroren.color.ColorAssembly
import com.allevan.core.content.ContentAssembly
import com.allevan.core.draftcontent.DraftContentAssembly
import com.allevan.core.localization.LocalizationAssembly
import com.allevan.core.localstorage.LocalStorageAssembly
import com.allevan.core.metrics.MetricsAssembly
import com.allevan.core.notification.NotificationAssembly
import com.allevan.lorroren.imageservice.ImageServiceAssembly
import com.allevan.core.location.LocationAssembly
import com.allevan.maps.geomap.GeoMapAssembly
import com.allevan.lorroren.session.SessionAssembly
import com.allevan.core.deferredcommand.DeferredCommandAssembly
import com.allevan.lorroren.commands.system.CommandAssembly
import com.allevan.lorroren.counter.CounterAssembly
import com.allevan.lorroren.permissions.PermissionsAssembly
import com.allevan.lorroren.textstyle.subsystem.TextStyleAssembly
import com.allevan.lorroren.navigation.localStorage.LayoutDataLocalStorageAssembly
import com.allevan.lorroren.navigation.NavigationAssembly
import com.allevan.lorroren.rootview.RootViewAssembly
import com.allevan.lorroren.tabBar.TabBarAssembly
import com.allevan.lorroren.onboarding.OnboardingAssembly
import app.resolve.resolve
import app.ui.AppOverlay
import app.press.IKViewBuilder
import app.ui.ComposeViewBinder
import storage.DraftSettings
import com.allevan.lorroren.links.LinksAssembly
import com.allevan.lorroren.widgets.WidgetsAssembly
import com.allevan.core.recipe.RecipeRepository
import com.allevan.core.remotestate.RemoteStateAssembly
import com.allevan.lorroren.editorial.EditorialPageAssembly
import com.allevan.lorroren.fullscreenmedia.FullScreenMediaAssembly
import com.allevan.lorroren.sample.SampleAssembly
import com.allevan.lorroren.webview.WebviewAssembly
import com.allevan.pelvalia.eventpass.EventPassAssembly
import com.allevan.lorroren.accountprovider.AccountProviderAssembly
import com.allevan.pelvalia.logout.LogoutAssembly
import com.allevan.pelvalia.account.AccountAssembly
import com.allevan.pelvalia.services.ServicesAssembly
import com.allevan.pelvalia.account.deletion.AccountDeletionAssembly
import com.allevan.pelvalia.evribex.EvribexAssembly
import app.pelvalia.PelvaliaApi
import app.pelvalia.PelvaliaApiFactory
import app.params.ParamsHolder
import auth.AuthProvider
import auth.StoredAuthProvider
import app.registry.BindingScope
import app.registry.ScopeRegistry
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import app.content.ContentSource
import app.retrofit.DefaultTimeoutApiFactory
import app.retrofit.TimeoutApiFactory
import com.allevan.core.content.initialcontent.RunConfiguration
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The feature and core assemblies the application registers at start, besides its own
 * MainAppAssembly and the ToolkitAssembly. An assembly joins this list once it is in the build.
 */
object DefaultAssemblies {
    val all: List<Assembly> = listOf(
        LocalStorageAssembly(),
        ConditionsAssembly(),
        ContentAssembly(),
        LocalizationAssembly(),
        SessionAssembly(),
        RemoteStateAssembly(),
        DraftContentAssembly(),
        EventPassAssembly(),
        com.allevan.pelvalia.conditions.ConditionsAssembly(),
        AccountProviderAssembly(),
        LogoutAssembly(),
        AccountAssembly(),
        ServicesAssembly(),
        AccountDeletionAssembly(),
        EvribexAssembly(),
        PelvaliaBindings(),
        LayoutDataLocalStorageAssembly(),
        ColorAssembly(),
        TextStyleAssembly(),
        CommandAssembly(),
        DeferredCommandAssembly(),
        CounterAssembly(),
        PermissionsAssembly(),
        NavigationAssembly(),
        RootViewAssembly(),
        TabBarAssembly(),
        MetricsAssembly(),
        AssetsAssembly(),
        ImageServiceAssembly(),
        LinksAssembly(),
        WidgetsAssembly(),
        EventBindings(),
        AutomationAssembly(),
        LocationAssembly(),
        BluetoothAssembly(),
        // Registered here until MapsAssembly, which registers it, is in the build.
        GeoMapAssembly(),
        WebviewAssembly(),
        EditorialPageAssembly(),
        FullScreenMediaAssembly(),
        SampleAssembly(),
        OnboardingAssembly(),
        NotificationAssembly(),
        CoreBindings()
    )
}

/**
 * The two bindings of CoreAssembly that the start needs, made here while CoreAssembly is out of
 * the build (its Bluetooth and ServiceManager assemblies and several providers it binds are
 * missing). CoreAssembly's lines, unchanged.
 */
private class CoreBindings : Assembly {
    override fun register(registry: ScopeRegistry) {
        registry.bind(CoroutineScope::class, BindingScope.SINGLETON, "singleThreadScope") {
            CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
        }
        registry.bind(RecipeRepository::class, BindingScope.SINGLETON, Unit) {
            RecipeRepository()
        }
        // The content (CMS/OTA) server's Retrofit, as app/di/bindings/SingletonFactory builds it,
        // against the run configuration's otaApiUrl; without one, relative calls go to the
        // placeholder host and fail, while calls with a full URL (notification registration) work.
        registry.bind(Retrofit::class, BindingScope.SINGLETON, Unit) {
            Retrofit.Builder().apply {
                baseUrl(resolve<RunConfiguration>().content.otaApiUrl ?: "https://localhost/")
                addConverterFactory(resolve<Json>().asConverterFactory("application/json".toMediaType()))
                client(resolve<OkHttpClient>())
            }.build()
        }
        // The coreAPI (ContentSource) factory, app/di/ProviderBinding's kind 0.
        registry.bind(TimeoutApiFactory::class, BindingScope.SINGLETON, Unit) {
            DefaultTimeoutApiFactory<ContentSource>(resolve(), resolve())
        }
        // LorroRenAssembly's interface kit and overlay bindings, until that assembly compiles.
        registry.bind(IKViewBuilder::class, BindingScope.PROVIDER, Unit) { IKViewBuilder(resolve(), resolve(), resolve(), resolve()) }
        registry.bind(ComposeViewBinder::class, BindingScope.PROVIDER, Unit) {
            AppOverlay(resolve(), resolve(), resolve(), resolve(), resolve(), DraftSettings(LocalStorageAssembly.preferences(resolve())))
        }
    }
}

/**
 * PelvaliaAssembly's Pelvalia API binding (its network client with the auth interceptor), made
 * here while PelvaliaAssembly is out of the build (several of its sub-assemblies are missing).
 */
private class PelvaliaBindings : Assembly {
    override fun register(registry: ScopeRegistry) {
        registry.bind(AuthProvider::class, BindingScope.SINGLETON, Unit) { StoredAuthProvider(resolve()) }
        registry.bind(PelvaliaApi::class, BindingScope.SINGLETON, Unit) { PelvaliaApiFactory(0)(this, ParamsHolder()) as PelvaliaApi }
    }
}
