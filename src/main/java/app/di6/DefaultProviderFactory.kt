/*
 * Binding that constructs a scope holder.
 */
package app.di6

import app.params.ParamsHolder
import app.resolve.Resolver
import scope.ScopeHolder

/**
 * Each invocation builds a new `ScopeHolder`; both receiver and parameters are ignored.
 */
val DefaultProviderFactory: Resolver.(ParamsHolder) -> Any = { ScopeHolder() }
