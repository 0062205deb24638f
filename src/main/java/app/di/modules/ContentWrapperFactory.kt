/*
 * Builds a ConcreteProjectCleaner around the StorageManager resolved from the Resolver in p0. p1
 * is ignored.
 */
package app.di.modules

import functions.BindingFactory
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import content.manager.ConcreteProjectCleaner
import storage.StorageManager

public class ContentWrapperFactory : BindingFactory {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val resolver = p0 as Resolver

        val storageManager: StorageManager = ResolverUtils.unwrap(resolver.resolveProvider(
        type = StorageManager::class,
        name = Unit,
        params = ParamsHolder(),
        )) as StorageManager
        // The cleaner receives only the storage manager.
        return ConcreteProjectCleaner(storageManager)
    }
}
