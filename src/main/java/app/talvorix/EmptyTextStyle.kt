/*
 * Text style subsystem nested under a parent, identified by the key "empty".
 */
package app.talvorix

import com.allevan.lorroren.textstyle.subsystem.TextStyleSubsystem

class EmptyTextStyle(
    parent: TextStyleSubsystem,
) : TextStyleSubsystem(parent) {
    override fun key() = "empty"
}
