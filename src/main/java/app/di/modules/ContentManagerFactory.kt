/*
 * Builds a RecipeContentManager by taking each of its six collaborators from the Resolver passed
 * as p0, in the order they go to the constructor. Each lookup uses the unnamed binding with empty
 * params, and each result is cast to its expected type. A binding of the wrong type therefore
 * throws ClassCastException before anything is built.
 */
package app.di.modules

import functions.BindingFactory
import app.logging.Logger2
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import com.allevan.core.content.manager.RecipeContentManager
import com.allevan.core.recipe.CoreConfigurationHolder
import contentmanager.CacheCleaner
import content.manager.ContentHistory
import content.manager.ContentProcessor
import content.manager.ContentRecipeResolver

public class ContentManagerFactory : BindingFactory {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        // p1 is not used, and p0 must be a Resolver or this cast throws.
        val resolver = p0 as Resolver

        val contentProcessor: ContentProcessor = ResolverUtils.unwrap(resolver.resolveProvider(
        type = ContentProcessor::class,
        name = Unit,
        params = ParamsHolder(),
        )) as ContentProcessor
        
        val contentRecipeResolver: ContentRecipeResolver = ResolverUtils.unwrap(resolver.resolveProvider(
        type = ContentRecipeResolver::class,
        name = Unit,
        params = ParamsHolder(),
        )) as ContentRecipeResolver
        
        val contentHistory: ContentHistory = ResolverUtils.unwrap(resolver.resolveProvider(
        type = ContentHistory::class,
        name = Unit,
        params = ParamsHolder(),
        )) as ContentHistory
        
        val recipeConfig: CoreConfigurationHolder = ResolverUtils.unwrap(resolver.resolveProvider(
        type = CoreConfigurationHolder::class,
        name = Unit,
        params = ParamsHolder(),
        )) as CoreConfigurationHolder
        
        // The CacheCleaner binding is kept under the name contentDescriptorStore and passed as the
        // fifth constructor argument.
        val contentDescriptorStore: CacheCleaner = ResolverUtils.unwrap(resolver.resolveProvider(
        type = CacheCleaner::class,
        name = Unit,
        params = ParamsHolder(),
        )) as CacheCleaner
        
        val logger: Logger2 = ResolverUtils.unwrap(resolver.resolveProvider(
        type = Logger2::class,
        name = Unit,
        params = ParamsHolder(),
        )) as Logger2
        // Arguments are positional, so reordering the resolved values here changes which
        // collaborator fills each constructor slot.
        return RecipeContentManager(contentProcessor, contentRecipeResolver, contentHistory, recipeConfig, contentDescriptorStore, logger)
    }
}
