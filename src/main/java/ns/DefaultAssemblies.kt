package ns

import assembly.Assembly
import com.allevan.core.CoreAssembly
import com.allevan.lorroren.LorroRenAssembly
import com.allevan.event.EventBindings
import com.allevan.event.schedule.ScheduleAssembly
import com.allevan.event.automation.AutomationAssembly
import com.allevan.maps.MapsAssembly
import com.allevan.firebase.FirebaseAssembly
import com.allevan.mixpanel.MixpanelAssembly
import app.resolve.resolve
import com.allevan.ticketing.providers.calrerel.CalrerelAssembly
import com.allevan.ticketing.drareno.DrareNoAssembly
import com.allevan.pelvalia.PelvaliaAssembly
import app.params.ParamsHolder
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.di.ProviderBinding
import app.retrofit.TimeoutApiFactory
import com.allevan.core.content.initialcontent.RunConfiguration
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import zendabex.di.ZendaBexAssembly

/**
 * The feature and core assemblies the application registers at start, besides its own
 * MainAppAssembly and the ToolkitAssembly. An assembly joins this list once it is in the build.
 */
object DefaultAssemblies {
    val all: List<Assembly> = listOf(
        // Registers the core assemblies (local storage, conditions, content, localization,
        // location, assets, Bluetooth, metrics, notifications, remote state, deferred commands,
        // draft content).
        CoreAssembly(),
        // Registers the Pelvalia assemblies (account, registration, event pass, badges, check-in,
        // survey, web pages, conditions, deletion, logout) and the Pelvalia API's network client.
        PelvaliaAssembly(),
        // Registers the lorroren feature assemblies (navigation, root view, tab bar, links,
        // widgets, web view, editorial page, full-screen media, sample, onboarding...).
        LorroRenAssembly(),
        EventBindings(),
        AutomationAssembly(),
        MapsAssembly(),
        FirebaseAssembly(),
        CalrerelAssembly(),
        DrareNoAssembly(),
        MixpanelAssembly(),
        CoreBindings(),
        ScheduleAssembly(),
        ZendaBexAssembly()
    )
}

/**
 * The content server's Retrofit (which app/di's SingletonFactory, out of the build, binds) and API
 * factory (app/di ProviderBinding).
 */
private class CoreBindings : Assembly {
    override fun register(registry: ScopeRegistry) {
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
        registry.bind(TimeoutApiFactory::class, BindingScope.SINGLETON, Unit) { ProviderBinding(0)(this, it) as TimeoutApiFactory<*> }
    }
}
