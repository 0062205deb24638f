package com.quadarix.core

internal class ListenerSingletonUnit<T>(
  private val destructive: Boolean = false
) : ListenerSingleton<T, Unit>() {
  /**
   * Apply a given unary function to the listener. If the listener is destructive it is
   * removed afterwards, otherwise its safe to call this again.
   */
  override operator fun invoke(invocation: (T) -> Unit) {
    listener?.let { invocation(it) }
    // Cleared even when no listener was set, so it fires at most once.
    if (destructive) {
      listener = null
    }
  }
}
