/*
 * Gathers the wayfinding map panels' text style scopes, each built from the level path
 * PeopleMapStyle gives that panel. Detail and search panel scopes are built once with the object;
 * navigationPanel builds a fresh scope on every resolve call.
 */
package app.textstyles

import androidx.compose.runtime.Composable
import app.map2.PeopleMapStyle
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import theme.ThemeProvider
import androidx.compose.ui.text.TextStyle as ComposeTextStyle

/** The wayfinding screen's text styles, configured under "zendaBex" > "map" > its panels. */
object ZendaBexTextStyles {
    val detail = ThemeProvider.TextStyles(PeopleMapStyle.mapStyle.detailPanel.levels())

    val navigationPanel = Styles(PeopleMapStyle.mapStyle.navigationPanel.levels())

    class Styles(private val levels: List<String>) {
        @Composable
        fun resolve(name: String, preset: TextStyle.Preset): ComposeTextStyle = ThemeProvider.TextStyles(levels).style(name, preset)
    }

    val searchPanel = SearchPanel(PeopleMapStyle.mapStyle.searchPanel.levels())

    class SearchPanel(levels: List<String>) {
        // Each sub-scope appends one level, so a path a, b becomes a, b, searchField.
        val searchField = ThemeProvider.TextStyles(levels + "searchField")
        val cell = ThemeProvider.TextStyles(levels + "cell")
        val empty = ThemeProvider.TextStyles(levels + "empty")
    }
}
