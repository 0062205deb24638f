package app.textstyles

import theme.ThemeProvider

/** The wayfinding screen's text styles, configured under "zendaBex" > "map" > its panels. */
object ZendaBexTextStyles {
    val detail = ThemeProvider.TextStyles(listOf("zendaBex", "map", "detailPanel"))

    val searchPanel = SearchPanel(listOf("zendaBex", "map", "searchPanel"))

    class SearchPanel(levels: List<String>) {
        val searchField = ThemeProvider.TextStyles(levels + "searchField")
        val cell = ThemeProvider.TextStyles(levels + "cell")
        val empty = ThemeProvider.TextStyles(levels + "empty")
    }
}
