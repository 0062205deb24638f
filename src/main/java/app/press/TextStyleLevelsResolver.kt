/*
 * Adapts the builder's text-style repository to the three-argument LocalTextStyles function type,
 * spreading the override list into resolve's vararg.
 */
package app.press

import com.allevan.lorroren.textstyle.subsystem.TextStyle

class TextStyleLevelsResolver(private val owner: IKViewBuilder) :
  (List<String>, TextStyle.Preset, List<TextStyle>) -> TextStyle {
  override fun invoke(levels: List<String>, fallback: TextStyle.Preset, overrides: List<TextStyle>): TextStyle =
    owner.textStyleRepository.resolve(levels, fallback, *overrides.toTypedArray())
}
