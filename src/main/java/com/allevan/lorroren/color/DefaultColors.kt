package com.allevan.lorroren.color

import kotlinx.serialization.Serializable

/**
 * The theme's default colours, grouped the way the colour scopes name them ("root", "screen",
 * "topBar", ...). Read through ColorScope.defaultColors() as the fallback of every path lookup.
 */
@Serializable
data class DefaultColors(
    val root: Root,
    val screen: Screen,
    val topBar: TopBar,
    val statusBar: StatusBar,
    val content: Content,
    val accent: Accent,
    // Groups the first commit's Java colour suppliers read as fields; absent from a theme, they follow its colours.
    @JvmField val background: Background = Background(screen.background),
    @JvmField val primary: Primary = Primary(accent.normal, content.tertiary, accent.normal, content.inverse, content.inverse, accent.normal),
    @JvmField val border: Border = Border(content.tertiary),
    @JvmField val text: Text = Text(content.primary, content.tertiary),
    @JvmField val icon: Icon = Icon(content.secondary),
) {
    /** The date picker's defaults, from the screen, accent and content colours. */
    val datePicker: DatePicker get() = DatePicker(screen.background, accent.normal, content.primary, content.inverse)

    data class DatePicker(val background: Color, val buttonBackground: Color, val label: Color, val checkedLabel: Color)

    @Serializable
    data class Root(val background: Color)

    @Serializable
    data class Screen(val background: Color)

    @Serializable
    data class TopBar(val background: Color, val item: Color)

    @Serializable
    data class Content(val primary: Color, val secondary: Color, val tertiary: Color, val inverse: Color)

    @Serializable
    data class Accent(val normal: Color, val secondary: Color, val tertiary: Color, val hover: Color = normal)

    @Serializable
    data class Background(@JvmField val normal: Color, @JvmField val primary: Color = normal)

    @Serializable
    data class Primary(@JvmField val pressed: Color, @JvmField val disabled: Color, @JvmField val focused: Color, val content: Color, val label: Color, val background: Color)

    @Serializable
    data class Border(@JvmField val normal: Color, @JvmField val subtle: Color = normal)

    @Serializable
    data class Text(@JvmField val primary: Color, @JvmField val disabled: Color = primary)

    @Serializable
    data class Icon(@JvmField val secondary: Color)

    /**
     * Status bar icon style per system mode: LIGHT draws dark icons on a light bar.
     */
    @Serializable
    data class StatusBar(val lightBackground: Style, val darkBackground: Style) {
        @Serializable
        enum class Style { LIGHT, DARK }
    }
}
