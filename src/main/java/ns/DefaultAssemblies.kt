package ns

import assembly.Assembly
import com.allevan.core.conditions.ConditionsAssembly
import com.allevan.core.content.ContentAssembly
import com.allevan.core.draftcontent.DraftContentAssembly
import com.allevan.core.localization.LocalizationAssembly
import com.allevan.core.localstorage.LocalStorageAssembly
import com.allevan.lorroren.session.SessionAssembly
import com.allevan.core.recipe.RecipeRepository
import com.allevan.core.remotestate.RemoteStateAssembly
import com.allevan.pelvalia.eventpass.EventPassAssembly
import com.allevan.lorroren.accountprovider.AccountProviderAssembly
import app.registry.BindingScope
import app.registry.ScopeRegistry
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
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
    }
}
