/*
 * Adapts a two-argument combiner into a Scope provider. On each call it resolves a CopyRoutine and
 * a ProjectLocalStorage from the scope and passes them, in that order, to the combiner, ignoring
 * the params given. CopyRoutineFactory.FACTORY matches this combiner's parameter types.
 */
package app.modules

import app.copy.CopyRoutine
import app.localstorage.ProjectLocalStorage
import app.params.ParamsHolder
import scope.Scope
import app.resolve.unwrap

class DependencyPairBinder(val combiner: Function2<CopyRoutine, ProjectLocalStorage, Any?>) : Function2<Scope, ParamsHolder, Any?> {
    override fun invoke(scope: Scope, params: ParamsHolder): Any? {
        val copyRoutine: CopyRoutine = scope.resolveProvider(CopyRoutine::class, Unit, ParamsHolder()).unwrap()
        val localStorage: ProjectLocalStorage = scope.resolveProvider(ProjectLocalStorage::class, Unit, ParamsHolder()).unwrap()
        return combiner.invoke(copyRoutine, localStorage)
    }
}
