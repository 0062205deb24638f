package com.allevan.lorroren.color

/**
 * Root colour scopes of the screens that have their own section in the colour configuration.
 */
object ColorSchemes {
    /**
     * The full-screen media viewer ("fullScreenMedia"); its background falls back to the root's.
     */
    val fullScreenMedia: RootColorScope = object : RootColorScope(null) {
        override fun scopeName(): String = "fullScreenMedia"
    }
}
