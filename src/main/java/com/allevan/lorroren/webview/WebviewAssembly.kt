/*
 * Does nothing in resolve. In register, it adds WebViewFeature under its feature key and binds
 * WebViewViewModel as a ViewModel provider.
 */
package com.allevan.lorroren.webview

import androidx.lifecycle.ViewModel
import assembly.Assembly
import app.di6.BoundProviderFunction
import app.registry.BindingScope
import app.registry.ScopeRegistry
import app.feature.initializer.FeatureRegistrar
import app.resolve.Resolver
import app.resolve.resolve
import app.webview.WebViewViewModel

class WebviewAssembly : Assembly {
    override fun resolve(resolver: Resolver) {}

    override fun register(scopeRegistry: ScopeRegistry) {
        scopeRegistry.run {
            FeatureRegistrar.register(this, WebViewFeature.featureKey) { WebViewFeature() }
            bind(
                ViewModel::class,
                BindingScope.PROVIDER,
                WebViewViewModel::class.java,
                BoundProviderFunction { scope, _ -> WebViewViewModel(scope.resolve(), scope.resolve(), scope.resolve(), scope.resolve(), ArrayList(), scope.resolve(), scope.resolve()) }
            )
        }
    }
}
