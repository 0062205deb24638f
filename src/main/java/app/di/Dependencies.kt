package app.di

import app.resolve.Resolver
import app.resolve.resolve
import context.GlobalContextHolder
import scope.ScopeResolver

/** The app's global resolver. */
fun dependencies(): ScopeResolver = GlobalContextHolder.get()

/** The [T] bound without a qualifier, built with [params]. */
inline fun <reified T : Any> Resolver.get(vararg params: Any?): T = resolve(Unit, *params)

/** The [T] bound without a qualifier, resolved from the global resolver on first use. */
inline fun <reified T : Any> inject(): Lazy<T> = lazy { GlobalContextHolder.resolve<T>() }
