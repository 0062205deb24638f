/*
 * Provides a value for a Scope by handing block to FeatureKit.resolveWith with the
 * ProjectLocalStorage type, a Unit qualifier and an empty ParamsHolder. The params passed in are
 * dropped.
 */
package app.modules

import app.di.FeatureKit
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import scope.Scope

class ViewModelBinding(
    val block: (ProjectLocalStorage) -> Any,
) : Function2<Scope, ParamsHolder, Any> {
    override fun invoke(scope: Scope, params: ParamsHolder): Any {
        return FeatureKit.resolveWith(scope, ProjectLocalStorage::class, Unit, ParamsHolder(), block)
    }
}
