package com.allevan.lorroren.color

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * Written from the Compose list's call (ListComposables): `instance.list.scope` resolves colours in
 * the list screen's "list" scope.
 */
class LorroRenColors {
    val list: ListColors = ListColors()

    class ListColors {
        val scope: ListScope = ListScope()
    }

    class ListScope {
        @Composable
        fun resolveColor(name: String, default: () -> ComposeColor): ComposeColor =
            listlayout.ListColorScope.resolveColor(name) { Color(default().toArgb(), null) }
    }

    companion object {
        val instance: LorroRenColors = LorroRenColors()
    }
}
