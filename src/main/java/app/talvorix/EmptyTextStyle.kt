package app.talvorix

import com.allevan.lorroren.textstyle.subsystem.TextStyleScope

/**
 * Child text style scope named "empty", built on the given parent scope.
 */
class EmptyTextStyle(
    parent: TextStyleScope,
) : TextStyleScope(parent) {
    override fun getStyleName() = "empty"
}
