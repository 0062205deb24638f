/*
 * Integer render-state constants, plus a lookup that turns each value into its name.
 */
package com.quadarix.core

/**
 * Names of the render states of a MapControl (RenderControl.iGetState()), for logs.
 */
object RenderState {
    const val NOT_READY = 0
    const val INITIALIZED = 1
    const val LOADING_DATA = 2
    const val READY = 3
    const val DATA_UPDATED = 4
    const val DESTROYED = 5
    const val DATA_SYNCED = 6

    @JvmStatic
    fun getName(state: Int): String = when (state) {
        NOT_READY -> "NOT_READY"
        INITIALIZED -> "INITIALIZED"
        LOADING_DATA -> "LOADING_DATA"
        READY -> "READY"
        DATA_UPDATED -> "DATA_UPDATED"
        DESTROYED -> "DESTROYED"
        DATA_SYNCED -> "DATA_SYNCED"
        else -> "UNKNOWN($state)"
    }
}
