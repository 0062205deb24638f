/*
 * Renders a search panel: a single-line text field that reports each edit as an
 * OnSearchQueryChanged action, a separator, and then either a localized empty-state message or a
 * scrollable list of results. SearchContent reads the query and results from the given state and
 * hands edits to SearchInput, which keeps its own copy of the text. Tapping a result sends that
 * result's own action through the same sendAction callback that carries query changes.
 */
package app.zendabex

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import com.allevan.zendabex.map.viewmodel.ZendaBexAction
import com.allevan.zendabex.map.viewmodel.ZendaBexState
import localization.LocalizationHelper
import app.press.CompositionLocals
import app.colors.ZendaBexColors
import app.textstyles.ZendaBexTextStyles

@Composable fun SearchInput(query: String, onQueryChange: (String) -> Unit, modifier: Modifier) {
    // The field's text lives in local state that is saved across recreation; query seeds it only
    // when this state is first created, so a different query passed in later does not replace what
    // the field shows.
    val text = rememberSaveable { mutableStateOf(query) }
    val focusRequester = remember { FocusRequester() }
    // The decoration box draws only the inner field, so there is no placeholder or icon, and the
    // rounded background comes from the modifier instead.
    BasicTextField(
        value = text.value,
        onValueChange = {
            text.value = it
            onQueryChange(it)
        },
        modifier = modifier
            .height(34.dp)
            .background(ZendaBexColors.searchPanel.searchField.color("background") { Color.White }, RoundedCornerShape(10.dp))
            .focusRequester(focusRequester),
        textStyle = ZendaBexTextStyles.searchPanel.searchField.style("label", TextStyle.Preset.bodyM)
            .copy(color = ZendaBexColors.searchPanel.searchField.foregroundColor()),
        singleLine = true,
        maxLines = 1,
        decorationBox = { innerTextField -> innerTextField() }
    )
    // Focus the search field once it enters the composition
    LaunchedEffect(Unit) {
        // The effect runs after the composition is applied, when the focusRequester modifier is
        // already attached; keyed on Unit, it runs once each time the field enters the
        // composition, not on every recomposition.
        focusRequester.requestFocus()
    }
}

@Composable fun SearchContent(state: ZendaBexState.SearchState, sendAction: (ZendaBexAction) -> Unit) {
    val query = state.query
    // Edits are not written into state here; they leave as actions, and any updated query arrives
    // back through state.
    val onQueryChange = { q: String -> sendAction(ZendaBexAction.OnSearchQueryChanged(q)) }
    Column {
        SearchInput(query, onQueryChange, Modifier.fillMaxWidth().padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp))
        // The same separator colour resolver is used between result rows, so this line and those
        // dividers match.
        Divider(thickness = 1.dp, color = ZendaBexColors.searchPanel.resolveListSeparatorColor())
        if (state.results.isEmpty()) {
            val titleColor = ZendaBexColors.searchPanel.empty.color("title") { Color.Black }
            val titleStyle = ZendaBexTextStyles.searchPanel.empty.style("title", TextStyle.Preset.titleL)
            // The !! throws if no localization service has been provided to this composition.
            val loc = CompositionLocals.LocalLocalizationService.current!!
            Text(
                modifier = Modifier.padding(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 16.dp).align(Alignment.CenterHorizontally),
                text = LocalizationHelper.localize(loc, "zendabex.map.search.empty.title"),
                color = titleColor,
                style = titleStyle
            )
            val subtitleColor = ZendaBexColors.searchPanel.empty.color("subtitle") { Color.Gray }
            val subtitleStyle = ZendaBexTextStyles.searchPanel.empty.style("subtitle", TextStyle.Preset.headlineM)
            Text(
                modifier = Modifier.padding(horizontal = 24.dp).align(Alignment.CenterHorizontally),
                text = LocalizationHelper.localize(loc, "zendabex.map.search.empty.subtitle"),
                color = subtitleColor,
                style = subtitleStyle
            )
        } else {
            LazyColumn {
                // Each row sends the result's own onTapAction when clicked and exposes its name as
                // the content description for accessibility services.
                itemsIndexed(state.results) { index, result ->
                    Text(
                        text = result.name,
                        modifier = Modifier
                            .clickable { sendAction(result.onTapAction) }
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp, vertical = 16.dp)
                            .semantics { contentDescription = result.name },
                        color = ZendaBexColors.searchPanel.cell.color("label") { Color.Black },
                        style = ZendaBexTextStyles.searchPanel.cell.style("label", TextStyle.Preset.headlineM)
                    )
                    // Separator between results, none after the last one
                    if (index < state.results.lastIndex) {
                        // With three results lastIndex is 2, so items 0 and 1 get a divider and
                        // item 2 does not.
                        Divider(thickness = 1.dp, color = ZendaBexColors.searchPanel.resolveListSeparatorColor())
                    }
                }
            }
        }
    }
}
