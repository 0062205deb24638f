/*
 * Invokes the stored listener if present; when destructive, clears it afterward so each set
 * listener fires once.
 */
package com.quadarix.core

internal class ListenerSingletonBool<T>(
    private val destructive: Boolean = false
) : ListenerSingleton<T, Boolean>() {
    override operator fun invoke(invocation: (T) -> Boolean) {
        listener?.let {
            invocation(it)
            if (destructive) listener = null
        }
    }
}
