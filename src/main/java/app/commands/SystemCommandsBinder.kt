package app.commands

import app.resolve.Resolver
import app.params.ParamsHolder
import com.allevan.lorroren.commands.system.SystemCommandHandler

class SystemCommandsBinder : (Resolver, ParamsHolder) -> SystemCommandHandler {

    /**
     * Ignores both resolver and params and builds a new handler on every call.
     */
    override fun invoke(resolver: Resolver, params: ParamsHolder): SystemCommandHandler {
        return SystemCommandHandler()
    }
}
