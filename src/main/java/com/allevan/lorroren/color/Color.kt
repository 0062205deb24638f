/*
 * A light colour value with an optional dark one, serialized through ColorSerializer.
 */
package com.allevan.lorroren.color

import app.color.ColorSerializer
import kotlinx.serialization.Serializable

@Serializable(ColorSerializer::class)
data class Color(val light: Int, val dark: Int?)
