package app.di.modules

import functions.BindingFactory
import app.binding.QuaternaryFactory
import app.logging.Logger2
import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.retrofit.APIProvider
import allevan.draftcontent.DraftContentManager
import storage.StorageManager

// Resolves the four dependencies of the wrapped factory and passes them on in order.
class ApiManagerProvider(
    val delegate: QuaternaryFactory
) : BindingFactory {
    /**
     * p0 must be the Resolver; p1 is never read.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val resolver = p0 as Resolver

        // The values stay untyped here. Their types are only checked by the delegate's casts.
        val apiProvider = ResolverUtils.unwrap(resolver.resolveProvider(
            type = APIProvider::class,
            name = Unit,
            params = ParamsHolder(),
        ))

        val storageManager = ResolverUtils.unwrap(resolver.resolveProvider(
            type = StorageManager::class,
            name = Unit,
            params = ParamsHolder(),
        ))

        val draftContentManager = ResolverUtils.unwrap(resolver.resolveProvider(
            type = DraftContentManager::class,
            name = Unit,
            params = ParamsHolder(),
        ))

        val logger = ResolverUtils.unwrap(resolver.resolveProvider(
            type = Logger2::class,
            name = Unit,
            params = ParamsHolder(),
        ))
        // This order must match the delegate's: ApiManagerFactory casts p0 through p3 to
        // APIProvider, StorageManager, DraftContentManager and Logger2, so swapping two of them
        // throws ClassCastException.
        return delegate.create(apiProvider, storageManager, draftContentManager, logger)
    }
}
