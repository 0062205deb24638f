package com.quadarix.core

/**
 * Invokes a listener. Does nothing if the listener is null.
 * @param invocation The listener method to call.
 */
internal operator fun <T, Y> ListenerInvoker<T, in Y>?.invoke(invocation: (T) -> Y) = this?.invoke(invocation)
