package app.filtering

import app.resolve.unwrap
import functions.NoArgFunction
import localization.LocalizationService
import app.params.ParamsHolder
import scope.Scope

class ServiceProvider(val resolver: Scope, val qualifier: Any?, val args: Array<Any?>) : NoArgFunction {
    override fun invoke(): Any {
        // copyOf() yields a copy of the given args, which resolution receives.
        return resolver.resolveProvider(LocalizationService::class, qualifier, ParamsHolder(*args.copyOf())).unwrap()
    }
}
