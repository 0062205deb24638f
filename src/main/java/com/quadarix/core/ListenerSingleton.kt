package com.quadarix.core

/**
 * Holds at most one listener; invoking applies the invocation to it when set.
 */
internal abstract class ListenerSingleton<T, Y> : ListenerInvoker<T, Y> {
    var listener: T? = null
}
