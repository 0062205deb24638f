/*
 * Wires the Pelvalia feature into the shared ScopeRegistry. register first lets ten sub-assemblies
 * add their own bindings to the same registry, then adds singleton bindings for the network
 * client, the stored auth provider and the API. Those bindings are lambdas, so the NetworkClient
 * lambda looks up its two arguments from whatever the registry holds when it runs. resolve fetches
 * the device session manager, session manager and network client through their providers on that
 * registry.
 */
package com.allevan.pelvalia

import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.resolve.Resolver
import app.resolve.ResolverUtils
import app.pelvalia.PelvaliaApi
import app.pelvalia.PelvaliaApiFactory
import com.allevan.pelvalia.account.AccountAssembly
import com.allevan.pelvalia.account.deletion.AccountDeletionAssembly
import com.allevan.pelvalia.badges.BadgesAssembly
import com.allevan.pelvalia.conditions.ConditionsAssembly
import com.allevan.pelvalia.eventpass.EventPassAssembly
import com.allevan.pelvalia.elvetix.ElvetixAssembly
import com.allevan.pelvalia.logout.LogoutAssembly
import com.allevan.pelvalia.evribex.EvribexAssembly
import com.allevan.pelvalia.services.ServicesAssembly
import com.allevan.pelvalia.survey.SurveyAssembly
import account.DeviceSessionManager
import network.NetworkClient
import session.SessionManager
import app.resolve.resolve
import app.registry.bind
import auth.AuthProvider
import auth.StoredAuthProvider
import app.localstorage.ProjectLocalStorage
import app.resolve.Lookup
import assembly.Assembly
import app.params.ParamsHolder

class PelvaliaAssembly : Assembly{

    override fun resolve(resolver: Resolver) {
        // The cast throws ClassCastException unless the resolver passed in is itself a
        // ScopeRegistry.
        val registry = resolver as ScopeRegistry
        // Each provider lookup takes Unit and a new, empty ParamsHolder, and ResolverUtils.unwrap
        // turns the lookup's result into the value.
        ResolverUtils.unwrap(registry.resolveProvider(DeviceSessionManager::class, Unit, ParamsHolder()))
        ResolverUtils.unwrap(registry.resolveProvider(SessionManager::class, Unit, ParamsHolder()))
        val client = ResolverUtils.unwrap(registry.resolveProvider(NetworkClient::class, Unit, ParamsHolder())) as NetworkClient
    }

    override fun register(registry: ScopeRegistry) {
        with(registry){
            // Sub-assemblies register into this same registry one after another, in the order
            // written, before this assembly adds its own bindings below.
            registerAssemblies(AccountAssembly())
            registerAssemblies(EvribexAssembly())
            registerAssemblies(ElvetixAssembly())
            registerAssemblies(BadgesAssembly())
            registerAssemblies(EventPassAssembly())
            registerAssemblies(ServicesAssembly())
            registerAssemblies(ConditionsAssembly())
            registerAssemblies(SurveyAssembly())
            registerAssemblies(AccountDeletionAssembly())
            registerAssemblies(LogoutAssembly())

            bind<NetworkClient>(
                scope = BindingScope.SINGLETON
            ){
                // Both are built from what the registry binds: the client from the app's HTTP
                // client and the auth provider, the API by PelvaliaApiFactory's kind 0.
                NetworkClient(resolve(), resolve())
            }

            // The attendee's token that the auth interceptor signs requests with.
            bind<AuthProvider>(scope = BindingScope.SINGLETON) { StoredAuthProvider(Lookup(ProjectLocalStorage::class, this, Unit)) }

            bind<PelvaliaApi>(
                scope = BindingScope.SINGLETON
            ){
                // The factory is called with this registry and the lambda's argument. Its result
                // is cast, so a factory that returns anything other than a PelvaliaApi fails here
                // with ClassCastException when the binding is first resolved.
                PelvaliaApiFactory(0)(this, it) as PelvaliaApi
            }

        }
    }

    companion object {
    }
}
