/*
 * Makes a listener holder callable as a function taking an invocation lambda.
 */
package com.quadarix.core

internal interface ListenerInvoker<T, Y> {
    operator fun invoke(invocation: (T) -> Y)
}
