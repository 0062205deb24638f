package app.commands

import app.resolve.Resolver
import app.params.ParamsHolder
import com.allevan.lorroren.commands.system.ProviderCommandResolver

class SystemCommandsBinder : (Resolver, ParamsHolder) -> ProviderCommandResolver {

    /**
     * Ignores both resolver and params and builds a new resolver on every call.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): ProviderCommandResolver {
        return ProviderCommandResolver()
    }
}
