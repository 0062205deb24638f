package app.localstorage

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import com.allevan.core.content.initialcontent.RunConfiguration
import content.manager.ContentDescriptor

/**
 * kind 0 builds the local storage of the current project: the applied content's name, or the run
 * configuration's project before any content is applied, over the shared container.
 */
class ProviderFactory(@JvmField val kind: Int) : (Resolver, ParamsHolder) -> ProjectLocalStorage {
    override fun invoke(resolver: Resolver, params: ParamsHolder): ProjectLocalStorage {
        val name = resolver.resolve<ContentDescriptor>().name
            ?: resolver.resolve<RunConfiguration>().content.project
        return ProjectLocalStorage(name, resolver.resolve<LocalStorageContainer>())
    }
}
