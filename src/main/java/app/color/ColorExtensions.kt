package app.color

import app.extensions.isDarkMode
import com.allevan.lorroren.color.Color

/**
 * The ARGB int for the current system mode: dark when the device is in dark mode and the colour
 * has one, light otherwise.
 */
fun Color.toArgb(): Int = dark?.takeIf { isDarkMode() } ?: light
