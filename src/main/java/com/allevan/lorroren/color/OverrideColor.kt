/*
 * Optional light and dark colour overrides kept as strings.
 */
package com.allevan.lorroren.color

import kotlinx.serialization.Serializable

@Serializable
data class OverrideColor(val light: String? = null, val dark: String? = null)
