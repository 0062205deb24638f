/*
 * Compose-facing top bar scope whose floating button resolves its icon and background through the
 * composition's repository. It uses the same "topBar" and "floatingButton" names as
 * TopBarColorScope, so under one root both reach the same key paths.
 */
package com.allevan.lorroren.color

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color as ComposeColor

public class TopBarStyleColorScope(parent: RootColorScope) : ColorScope(parent) {
    override fun scopeName(): String = "topBar"

    public class FloatingButtonStyleColorScope(parent: ColorScope?) : ColorScope(parent) {
        override fun scopeName(): String = "floatingButton"

        @Composable
        public fun icon(): ComposeColor = resolveColor("icon") { defaultColors().topBar.item }

        @Composable
        public fun background(): ComposeColor = resolveColor("background") { defaultColors().topBar.background }
    }
    public val floatingButton: FloatingButtonStyleColorScope = FloatingButtonStyleColorScope(this)
}
