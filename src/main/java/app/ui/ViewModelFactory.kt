package app.ui

import scope.ScopeResolver
import androidx.lifecycle.s0_2
import androidx.lifecycle.v0_2
import context.GlobalContextHolder
import app.params.ParamsHolder

class ViewModelFactory(vararg val args: Any) : v0_2.b_2 {
    override fun <T : s0_2> a(modelClass: Class<T>): T {
        val container = GlobalContextHolder.get() as ScopeResolver
        // Falls back to the no-argument constructor when the container resolves nothing;
        // newInstance throws if there is none.
        val value = container.resolve(s0_2::class, modelClass, ParamsHolder(*args)).instance as s0_2?
        @Suppress("UNCHECKED_CAST")
        return (value ?: modelClass.newInstance()) as T
    }

    /**
     * Extras are ignored; args given at construction are the only parameters.
     */
    override fun <T : s0_2> b(modelClass: Class<T>, extras: q5.b_2): T {
        return a(modelClass)
    }
}
