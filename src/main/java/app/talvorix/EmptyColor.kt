/*
 * Color scope nested under a parent, identified by the scope name "empty".
 */
package app.talvorix

import com.allevan.lorroren.color.ColorScope

class EmptyColor(
    parent: ColorScope,
) : ColorScope(parent) {
    override fun scopeName() = "empty"
}
