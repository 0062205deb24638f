/*
 * Calls every listener over a HashSet snapshot, discarding each Boolean result.
 */
package com.quadarix.core

import java.util.HashSet

internal class ListenerCollectionBool<T> : ListenerCollection<T, Boolean>() {
    override operator fun invoke(invocation: (T) -> Boolean) {
        for (listener in HashSet(listeners)) {
            invocation(listener)
        }
    }
}
