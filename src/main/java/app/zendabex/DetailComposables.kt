/*
 * Renders the detail content for the current ZendaBexState.DetailState: a title, an optional
 * description and two full-width buttons, stacked in a column with 24dp side padding. Each text
 * style and colour is looked up in the ZendaBex theme by a string key, with a preset or colour
 * supplied as the default. Neither button acts on its own: each passes an action object taken from
 * the state to sendAction, so the state decides what a tap does.
 */
package app.zendabex

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.buttons.AppButton
import app.buttons.BorderedButton
import app.colors.ZendaBexColors
import app.textstyles.ZendaBexTextStyles
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import com.allevan.zendabex.map.viewmodel.ZendaBexAction
import com.allevan.zendabex.map.viewmodel.ZendaBexState

@Composable
fun DetailContent(
    state: ZendaBexState.DetailState,
    sendAction: (ZendaBexAction) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 24.dp
            )
    ) {
        val textStyles = ZendaBexTextStyles.detail
        val colors = ZendaBexColors.detail
        val titleStyle = textStyles.style("title", TextStyle.Preset.headlineL)
        val titleColor = colors.color("title") { Color.Black }
        Text(
            text = state.name,
            color = titleColor,
            style = titleStyle
        )
        // The description is copied into a local so the null check can smart-cast it. When it is
        // null, neither the description Text nor its 16dp top gap is laid out.
        val description = state.description
        if (description != null) {
            val descriptionStyle = textStyles.style("description", TextStyle.Preset.headlineM)
            val descriptionColor = colors.color("description") { Color.DarkGray }
            // A long description is cut to two lines and ends with an ellipsis.
            Text(
                text = description,
                modifier = Modifier.padding(top = 16.dp),
                color = descriptionColor,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = descriptionStyle
            )
        }
        // The outlined button sends the state's navigate action. Its border colour comes from the
        // outlinedButton group, and the 32dp top padding separates it from the text above.
        BorderedButton(
            { sendAction(state.onNavigateToTappedAction) },
            colors.outlinedButton.color("border") { Color.LightGray },
            Modifier
                .fillMaxWidth()
                .padding(top = 32.dp)
        )
        // Only the container colour is overridden; every other button colour keeps the Material 3
        // default.
        val buttonColors = ButtonDefaults.buttonColors(
            containerColor = colors.filledButton.color("background") { Color.Black }
        )
        AppButton(
            onClick = { sendAction(state.onSetStartLocationTappedAction) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            colors = buttonColors
        ) {
            // With a null contentDescription, the icon adds no spoken label of its own.
            Icon(imageVector = Icons.Default.Place, contentDescription = null)
        }
    }
}
