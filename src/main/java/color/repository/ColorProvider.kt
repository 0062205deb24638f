/*
 * Contract for reading default colors, status-bar overrides and single color overrides by key
 * path.
 */
package color.repository

import com.allevan.lorroren.color.DefaultColors
import com.allevan.lorroren.color.OverrideStatusBar

interface ColorProvider {
    fun getColors(): DefaultColors

    fun getStatusBar(styleKeys: ArrayList<String>): OverrideStatusBar?

    fun getColor(levels: List<String>): Int?
}
