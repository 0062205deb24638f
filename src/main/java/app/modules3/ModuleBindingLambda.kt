/*
 * One provider class whose id, fixed at construction, picks which object invoke builds from the
 * given Resolver. Id 0 builds a WidgetCollectionConfigurationHolder on top of the
 * ProjectLocalStorage found under the "ConfigurationLocalStorage" lookup key. Id 1 builds a new
 * ProjectLocalStorage from a content name and a LocalStorageContainer.
 */
package app.modules3

import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.lorroren.widgets.WidgetCollectionConfiguration
import com.allevan.lorroren.widgets.WidgetCollectionConfigurationHolder
import content.manager.ContentDescriptor
import app.resolve.Resolver
import app.resolve.ResolverUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.localstorage.LocalStorageContainer
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder

class ModuleBindingLambda(val id:Int): (Any, Any) -> Any {
    override fun invoke(r:Any,p:Any):Any {
        // A given instance always takes the same branch, and each call returns a new object rather
        // than a cached one.
        when(id){
            0->{
                val resolver =r as Resolver
                val params =p as ParamsHolder
                val resolver0 =resolver
                // Here the string is passed where the other lookups pass Unit, and the unwrapped
                // result must be a ProjectLocalStorage or the cast throws.
                val local =ResolverUtils.unwrap((resolver0.resolveProvider(ProjectLocalStorage::class,"ConfigurationLocalStorage", ParamsHolder()))) as ProjectLocalStorage
                // Each call makes its own Dispatchers.IO scope and hands it to the holder,
                // together with the generated serializer for WidgetCollectionConfiguration.
                val scope = CoroutineScope(Dispatchers.IO)
                val serializer = WidgetCollectionConfiguration.serializer()
                return WidgetCollectionConfigurationHolder(local,scope,serializer,"widget_collection_config")
            }
            1->{
                val resolver =r as Resolver
                val params =p as ParamsHolder
                val resolver0 =resolver
                var name = (ResolverUtils.unwrap(resolver0.resolveProvider(ContentDescriptor::class,Unit,ParamsHolder()))as ContentDescriptor).name()
                // If ContentDescriptor.name() returns null, the name falls back to the
                // RunConfiguration's content name. RunConfiguration is resolved only in that case.
                if(name==null){
                    name = (ResolverUtils.unwrap(resolver0.resolveProvider(RunConfiguration::class,Unit, ParamsHolder()))as RunConfiguration).content.name
                }
                // The container is looked up under the "LayoutDataLocalStorageContainer" key and
                // must be a LocalStorageContainer.
                val container = ResolverUtils.unwrap(resolver0.resolveProvider(LocalStorageContainer::class,"LayoutDataLocalStorageContainer", ParamsHolder()))as LocalStorageContainer
            return ProjectLocalStorage(name,container)
            }
            else->{
                val arg0 =r as l1.x_2
                val arg1 =p as j3.j_2
                return arg1.a

            }
        }
    }
}
