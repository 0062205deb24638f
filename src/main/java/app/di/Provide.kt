package app.di

import app.params.ParamsHolder
import app.resolve.Resolver
import app.resolve.ResolverUtils
import kotlin.reflect.KClass

/** Resolves the [type] bound under [tag] with [params] and hands it to [factory]. */
fun <D : Any, R> provide(resolver: Resolver, type: KClass<D>, tag: Any, params: ParamsHolder, factory: (D) -> R): R =
    factory(ResolverUtils.unwrap(resolver.resolveProvider(type, tag, params)))
