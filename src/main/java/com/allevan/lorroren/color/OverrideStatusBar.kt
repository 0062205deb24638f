/*
 * Optional light and dark status bar style overrides, each absent by default.
 */
package com.allevan.lorroren.color

import kotlinx.serialization.Serializable

@Serializable
data class OverrideStatusBar(
    val light: DefaultColors.StatusBar.Style? = null,
    val dark: DefaultColors.StatusBar.Style? = null
)
