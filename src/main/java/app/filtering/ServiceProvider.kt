package app.filtering

import app.resolve.unwrap
import functions.NoArgFunction
import localization.LocalizationService
import app.params.ParamsHolder
import scope.Scope

class ServiceProvider(val resolver: Scope, val qualifier: Any?, val args: Array<Any?>) : NoArgFunction {
    override fun invoke(): Any {
        // copyOf(0) yields an empty array, so resolution never receives the given args.
        return resolver.resolveProvider(LocalizationService::class, qualifier, ParamsHolder(args.copyOf(0))).unwrap()
    }
}
