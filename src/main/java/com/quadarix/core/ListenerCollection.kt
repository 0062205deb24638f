/*
 * Base for holders of many listeners in a copy-on-write set, so duplicates are ignored and changes
 * during iteration don't disturb it.
 */
package com.quadarix.core

import java.util.concurrent.CopyOnWriteArraySet

internal abstract class ListenerCollection<T, Y> : ListenerInvoker<T, Y> {
    val listeners: MutableSet<T> = CopyOnWriteArraySet<T>()

    fun add(listener: T) {
        listeners.add(listener)
    }

    fun clear() {
        listeners.clear()
    }

    fun remove(listener: T) {
        listeners.remove(listener)
    }
}
