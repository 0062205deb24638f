package com.allevan.lorroren.webview

import androidx.lifecycle.ViewModel
import assembly.Assembly
import app.di6.BoundProviderFunction
import app.registry.BindingScope
import app.registry.ScopeRegistry
import registry.register
import app.resolve.Resolver
import app.webview.WebViewConstructorReference
import app.webview.WebViewViewModel

class WebviewAssembly : Assembly {
    /**
     * Registers nothing on the resolver, because this feature needs no setup there.
     */
    override fun configure(resolver: Resolver) {}

    override fun registerFeatures(scopeRegistry: ScopeRegistry) {
        scopeRegistry.run {
            // Maps the webview feature key to its constructor reference.
            register(WebViewFeature.featureKey) { WebViewConstructorReference.instance }
            // Lets WebViewViewModel be obtained through the ViewModel binding as a provider.
            bind(
                ViewModel::class,
                BindingScope.PROVIDER,
                WebViewViewModel::class.java,
                BoundProviderFunction(::WebViewViewModel)
            )
        }
    }
}
