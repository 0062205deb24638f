/*
 * Calls every listener, iterating the copy-on-write set's own snapshot.
 */
package com.quadarix.core

internal class ListenerCollectionUnit<T> : ListenerCollection<T, Unit>() {
    override operator fun invoke(invocation: (T) -> Unit) {
        for (listener in listeners) {
            invocation(listener)
        }
    }
}
