package app.localstorage

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.resolve
import com.allevan.core.content.initialcontent.RunConfiguration

/**
 * kind 0 builds the "ConfigurationLocalStorage": the storage that recipe configurations are saved
 * in, under the run configuration's project, so it can be read before any content is applied.
 */
class DefaultsFactory(@JvmField val kind: Int) : (Resolver, ParamsHolder) -> ProjectLocalStorage {
    override fun invoke(resolver: Resolver, params: ParamsHolder): ProjectLocalStorage =
        ProjectLocalStorage(resolver.resolve<RunConfiguration>().content.project, resolver.resolve<LocalStorageContainer>())
}
