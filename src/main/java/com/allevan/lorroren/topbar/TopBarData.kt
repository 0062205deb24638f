package com.allevan.lorroren.topbar

import kotlinx.serialization.Serializable

/**
 * The top bar a screen's configuration asks for: its title, or none for a screen without one.
 */
@Serializable
data class TopBarData(
    val title: String? = null,
)
