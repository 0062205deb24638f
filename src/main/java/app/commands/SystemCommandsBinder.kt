package app.commands

import app.resolve.Resolver
import app.scope.ScopeParams
import com.allevan.lorroren.commands.system.SystemCommandHandler

class SystemCommandsBinder : (Resolver, ScopeParams) -> SystemCommandHandler {

    /**
     * Ignores both resolver and params and builds a new handler on every call.
     */
    override fun invoke(resolver: Resolver, params: ScopeParams): SystemCommandHandler {
        return SystemCommandHandler()
    }
}
