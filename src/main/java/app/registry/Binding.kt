/*
 * Wraps one factory and decides, by its BindingScope, whether each resolve builds a new value or
 * reuses a stored one. PROVIDER bindings call the factory every time. SINGLETON bindings build the
 * value once, using a check, then a lock, then a second check, and store it in state.
 */
package app.registry

import app.params.ParamsHolder
import scope.Scope

internal class Binding<T>(
    private val scope: BindingScope,
    private val factory: Scope.(ParamsHolder) -> T
) {

    /**
     * Only SINGLETON bindings ever leave Uninitialized; PROVIDER calls the factory on every
     * resolve.
     */
    private var state: State<T> = Uninitialized()

    /**
     * Reads state once into a local without the lock, so an already Initialized singleton is
     * returned without synchronizing.
     */
    fun resolve(
        resolver: Scope,
        params: ParamsHolder
    ): T = when (val currentState = state) {
        is Initialized -> {
            currentState.value
        }

        is Uninitialized -> when (scope) {
            BindingScope.PROVIDER -> {
                factory(resolver, params)
            }

            BindingScope.SINGLETON -> {
                // Checked again under the lock so the factory runs only once
                synchronized(this) {
                    when (val lockedState = state) {
                        is Initialized -> {
                            lockedState.value
                        }

                        is Uninitialized -> {
                            // The factory runs while this binding's monitor is held, so a second
                            // thread resolving the same singleton waits and then takes the stored
                            // value instead of building another.
                            factory(resolver, params).also { state = Initialized(it) }
                        }
                    }
                }
            }
        }
    }

    /**
     * A sealed pair of states lets both when branches cover every case without an else.
     */
    private sealed interface State<T>
    private class Uninitialized<T> : State<T>
    private class Initialized<T>(val value: T) : State<T>
}
