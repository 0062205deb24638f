package app.di

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import kotlin.reflect.KClass

/**
 * Resolves a dependency and hands it to [block]; throws ResolutionException when nothing is bound.
 */
object FeatureKit {
    fun <T : Any, R> resolveWith(
        resolver: Resolver,
        klass: KClass<T>,
        tag: Any,
        params: ParamsHolder,
        block: (T) -> R
    ): R = block(ResolverUtils.unwrap(resolver.resolveProvider(klass, tag, params)))
}

/** [FeatureKit.resolveWith] for the unqualified binding of [T], as the binding helpers call it. */
inline fun <reified T : Any> Resolver.resolveWith(noinline block: (T) -> Any?): Any? =
    FeatureKit.resolveWith(this, T::class, Unit, ParamsHolder(), block)
