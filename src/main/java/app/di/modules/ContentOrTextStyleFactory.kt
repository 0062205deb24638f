/*
 * Serves two unrelated bindings from one class, chosen by the kind fixed at construction, and each
 * is built from a Resolver passed as p0. The selector branch resolves two dependencies. The style
 * branch resolves one named storage binding and wraps it with a coroutine scope and a serializer.
 */
package app.di.modules

import functions.BindingFactory
import app.dispatch.IoDispatcher
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.scope.Scopes
import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.content.manager.ContentSelector
import com.allevan.lorroren.textstyle.subsystem.TextStyleConfigStore
import com.allevan.lorroren.textstyle.subsystem.TextStyleConfiguration
import allevan.draftcontent.DraftContentManager

// kind 0 builds the content selector, any other value the text style store.
public class ContentOrTextStyleFactory(public val kind: Int) : BindingFactory {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val resolver = p0 as Resolver

        // Only 0 is matched exactly, so kind 1, 2 or -1 all build the style store.
        when (kind) {
            0 -> {
                val runConfig: RunConfiguration = ResolverUtils.unwrap(resolver.resolveProvider(
                type = RunConfiguration::class,
                name = Unit,
                params = ParamsHolder(),
                )) as RunConfiguration
                
                val advancedManager: DraftContentManager = ResolverUtils.unwrap(resolver.resolveProvider(
                type = DraftContentManager::class,
                name = Unit,
                params = ParamsHolder(),
                )) as DraftContentManager
                // Only the schema of the run configuration's content is handed on, not the whole
                // configuration.
                return ContentSelector(runConfig.content.schema, advancedManager)
            }
            else -> {
                // This is the only lookup in the file that passes a name rather than Unit.
                val configStorage: ProjectLocalStorage = ResolverUtils.unwrap(resolver.resolveProvider(
                type = ProjectLocalStorage::class,
                name = "ConfigurationLocalStorage",
                params = ParamsHolder(),
                )) as ProjectLocalStorage
                // Each invoke creates a new scope on IoDispatcher for the new store.
                return TextStyleConfigStore(
                    configStorage,
                    Scopes.create(IoDispatcher),
                    TextStyleConfiguration.serializer(),
                    "text_style_config"
                )
            }
        }
    }
}
