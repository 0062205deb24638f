/*
 * Fallback text-style function that ignores all three arguments and always builds a TextStyle from
 * the bodyS preset and its typeface.
 */
package app.press

import com.allevan.lorroren.textstyle.subsystem.TextStyle

class BodyTextStyleFactory : (List<String>, TextStyle.Preset, List<TextStyle>) -> TextStyle {
  override fun invoke(p1: List<String>, p2: TextStyle.Preset, p3: List<TextStyle>): TextStyle =
    TextStyle(TextStyle.Preset.bodyS, emptyList(), TextStyle.Preset.bodyS.typeface, null)
}
