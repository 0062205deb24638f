/*
 * Organizes the wayfinding colours as a tree of named scopes: the detail, search and navigation
 * panels, the floating button and the sheet all take the private map scope as parent, and the
 * panels add child scopes of their own. A composable asks any scope for a named colour through
 * color and gives a Compose default. Subclasses add accessors that fix the key and the default, so
 * StepButton.enabled() asks for "enabled" and falls back to black.
 */
package app.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.allevan.lorroren.color.ColorScope

/** The wayfinding screen's colours, configured under "zendaBex" > "map" > its panels. */
object ZendaBexColors : ColorScope(null) {
    override fun scopeName(): String = "zendaBex"

    /**
     * The parent of map is its own parentless Scope named "zendaBex", not this object, though both
     * carry the same name.
     */
    private val map = Scope(Scope(null, "zendaBex"), "map")

    val detail = Detail(map)

    val searchPanel = SearchPanel(map)

    val navigationPanel = NavigationPanel(map)

    val floatingButton = Scope(map, "floatingButton")

    val sheet = Scope(map, "sheet")

    open class Scope(parent: ColorScope?, private val name: String) : ColorScope(parent) {
        override fun scopeName(): String = name

        /** The colour configured as [name] in this scope, or [default]. */
        @Composable
        fun color(name: String, default: () -> Color): Color =
            resolveColor(name) { com.allevan.lorroren.color.Color(default().toArgb(), null) }

        // Only forwards to color, so both names give the same colour for the same key.
        @Composable
        fun resolve(name: String, default: () -> Color): Color = color(name, default)
    }

    class Detail(parent: ColorScope) : Scope(parent, "detailPanel") {
        val outlinedButton = Scope(this, "navigateButton")
        val filledButton = Scope(this, "setStartButton")
    }

    class SearchPanel(parent: ColorScope) : Scope(parent, "searchPanel") {
        val searchField = SearchField(this)
        val cell = Scope(this, "cell")
        val empty = Scope(this, "empty")

        @Composable
        fun resolveListSeparatorColor(): Color = color("listSeparator") { Color.LightGray }
    }

    class SearchField(parent: ColorScope) : Scope(parent, "searchField") {
        @Composable
        fun foregroundColor(): Color = color("text") { Color.Black }
    }

    class NavigationPanel(parent: ColorScope) : Scope(parent, "navigationPanel") {
        val origin = Scope(this, "from")
        val destination = Scope(this, "to")
        val startButton = Scope(this, "startButton")
        val stepButton = StepButton(this)

        @Composable
        fun lineColor(): Color = color("separator") { Color.LightGray }
    }

    class StepButton(parent: ColorScope) : Scope(parent, "stepButton") {
        @Composable
        fun enabled(): Color = color("enabled") { Color.Black }

        @Composable
        fun disabled(): Color = color("disabled") { Color.LightGray }
    }
}
