/*
 * Turns a stored function into a Scope provider, and kind chooses how the function is fed. For
 * kind 0 it resolves local storage, a content manager and the Pelvalia API, then calls source with
 * those three in that order. Any other kind hands source to FeatureKit.resolveWith with the
 * Context type. The params passed in are never used.
 */
package app.modules

import content.manager.ContentManager
import app.di.FeatureKit
import app.localstorage.ProjectLocalStorage
import android.content.Context
import app.params.ParamsHolder
import scope.Scope
import app.resolve.unwrap
import app.pelvalia.PelvaliaApi

class ModuleBinding(val source: Function<*>, val kind: Int) : Function2<Scope, ParamsHolder, Any?> {
    /**
     * Casting to Function3 checks only that source is a three-argument function. A source with
     * other parameter types fails only when it runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Scope, params: ParamsHolder): Any? = when (kind) {
        0 -> {
            val localStorage: ProjectLocalStorage = scope.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder()).unwrap()
            val contentManager: ContentManager = scope.resolveProvider(ContentManager::class, Unit, ParamsHolder()).unwrap()
            val pelvaliaApi: PelvaliaApi = scope.resolveProvider(PelvaliaApi::class, Unit, ParamsHolder()).unwrap()
            (source as Function3<Any?, Any?, Any?, Any?>).invoke(localStorage, contentManager, pelvaliaApi)
        }
        else -> {
            FeatureKit.resolveWith(scope, Context::class, Unit, ParamsHolder(), source as (Context) -> Any?)
        }
    }
}
