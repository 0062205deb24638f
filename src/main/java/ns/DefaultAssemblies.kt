package ns

import assembly.Assembly
import com.allevan.core.asset.AssetsAssembly
import com.allevan.core.conditions.ConditionsAssembly
import com.allevan.core.content.ContentAssembly
import com.allevan.core.draftcontent.DraftContentAssembly
import com.allevan.core.localization.LocalizationAssembly
import com.allevan.core.localstorage.LocalStorageAssembly
import com.allevan.core.metrics.MetricsAssembly
import com.allevan.lorroren.imageservice.ImageServiceAssembly
import com.allevan.lorroren.session.SessionAssembly
import com.allevan.lorroren.color.ColorAssembly
import com.allevan.core.deferredcommand.DeferredCommandAssembly
import com.allevan.lorroren.commands.system.CommandAssembly
import com.allevan.lorroren.counter.CounterAssembly
import com.allevan.lorroren.permissions.PermissionsAssembly
import com.allevan.lorroren.textstyle.subsystem.TextStyleAssembly
import com.allevan.lorroren.navigation.localStorage.LayoutDataLocalStorageAssembly
import com.allevan.lorroren.navigation.NavigationAssembly
import com.allevan.lorroren.onboarding.recipe.OnboardingConfiguration
import com.allevan.lorroren.onboarding.recipe.OnboardingConfigurationStorage
import app.resolve.resolve
import app.ui.AppOverlay
import app.ui.ComposeViewBinder
import storage.DraftSettings
import com.allevan.core.recipe.RecipeRepository
import com.allevan.core.remotestate.RemoteStateAssembly
import com.allevan.pelvalia.eventpass.EventPassAssembly
import com.allevan.lorroren.accountprovider.AccountProviderAssembly
import com.allevan.pelvalia.logout.LogoutAssembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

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
        LayoutDataLocalStorageAssembly(),
        ColorAssembly(),
        TextStyleAssembly(),
        CommandAssembly(),
        DeferredCommandAssembly(),
        CounterAssembly(),
        PermissionsAssembly(),
        NavigationAssembly(),
        MetricsAssembly(),
        AssetsAssembly(),
        ImageServiceAssembly(),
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
        // LorroRenAssembly's overlay binding, until that assembly compiles.
        registry.bind(ComposeViewBinder::class, BindingScope.PROVIDER, Unit) {
            AppOverlay(resolve(), resolve(), resolve(), resolve(), resolve(), DraftSettings(LocalStorageAssembly.preferences(resolve())))
        }
        // OnboardingAssembly's binding that the root screen needs, until that assembly compiles
        // (the onboarding flow is missing).
        registry.bind(OnboardingConfigurationStorage::class, BindingScope.SINGLETON, Unit) {
            OnboardingConfigurationStorage(resolve("ConfigurationLocalStorage"), CoroutineScope(Dispatchers.IO), OnboardingConfiguration.serializer(), "onboarding_config")
        }
    }
}
