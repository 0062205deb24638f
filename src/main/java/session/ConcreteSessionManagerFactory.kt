/*
 * Builds one of two values depending on the type code. Type 0 builds a ConcreteSessionManager from
 * a resolver. Any other code reads the current value of a Compose State.
 */
package session

import app.di2.RootLayoutManager
import androidx.compose.runtime.State as ValueHolder
import app.initialcontent.ContentInitializer
import androidx.compose.ui.unit.Density
import app.logging.Logger2
import app.params.ParamsHolder
import app.provider.ContentProvider
import app.resolve.Lookup
import app.resolve.Resolver
import com.allevan.core.recipe.RecipeRepository
import content.manager.ContentManager
import allevan.draftcontent.DraftContentManager
import kotlinx.coroutines.CoroutineScope
import ota.OtaManager

class ConcreteSessionManagerFactory(
    private val type: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (type) {
        // Type 0 requires p1 to be a Resolver and p2 a ParamsHolder, or the casts throw
        // ClassCastException. Each dependency is resolved with its own new, empty ParamsHolder.
        0 -> {
            val resolver = p1 as Resolver
            val params = p2 as ParamsHolder
            // Three collaborators are passed as Lookup wrappers over the resolver instead of
            // resolved instances. The coroutine scope is the one registered under the name
            // singleThreadScope.
            ConcreteSessionManager(
                recipeStore = resolver.resolve(RecipeRepository::class, parameters = ParamsHolder()),
                initializer = resolver.resolve(ContentInitializer::class, parameters = ParamsHolder()),
                contentManager = resolver.resolve(ContentManager::class, parameters = ParamsHolder()),
                draftContentManager = resolver.resolve(DraftContentManager::class, parameters = ParamsHolder()),
                contentProviderLookup = Lookup(ContentProvider::class, resolver, Unit),
                rootLayoutManagerLookup = Lookup(RootLayoutManager::class, resolver, Unit),
                otaManagerLookup = Lookup(OtaManager::class, resolver, Unit),
                scope = resolver.resolve(CoroutineScope::class, name = "singleThreadScope", parameters = ParamsHolder()),
                logger = resolver.resolve(Logger2::class, parameters = ParamsHolder()),
            )
        }
        else -> {
            // For any type other than 0, p1 must cast to Density and p2 to State. The result is
            // the value the State holds when invoked.
            val density = p1 as Density
            val fontScale = p2 as ValueHolder<*>
            fontScale.value
        }
    }
}
