/*
 * Renders a screen that lists interests as selectable chips under a centered title and optional
 * subtitle, with a footer card that can hold a finish button. headerSection lays out a scrolling
 * column above the footer card and draws one toggleButton for each entry in data.interests, in
 * list order. Each chip reports taps through onToggle with the interest id and its current
 * selection. Neither function holds selection state, so the caller must update InterestsState for
 * a chip's colors to change. Colors and text styles are looked up by key in InterestsColorScope
 * and ThemeProvider, each with a default from ColorScope.defaultColors() or a TextStyle preset.
 */
package interests.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.interests.InterestState
import app.interests.InterestsState
import app.labels.ItemFlowRowLabels
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import layouts.InterestsColorScope
import theme.ThemeProvider

@Composable
public fun toggleButton(interest: InterestState, onToggle: (String, Boolean) -> Unit) {
    val palette = InterestsColorScope
    val textStyle = ThemeProvider.TextStyles(InterestsColorScope.path("toggle"))
    // The Int overload takes a percent, so each corner is 24% of the chip's shorter side, not 24
    // dp.
    val shape = RoundedCornerShape(24)
    // The palette is looked up by key, and the lambda supplies the default color when the palette
    // has no entry for that key.
    val containerColor = if (interest.selected) {
        palette.resolveColor("selected") { ColorScope.defaultColors().accent.tertiary }
    } else {
        palette.resolveColor("unselected") { ColorScope.defaultColors().root.background }
    }
    val colors = CardDefaults.cardColors(containerColor = containerColor)
    val contentColor = if (interest.selected) {
        palette.resolveColor("selectedOutline") { ColorScope.defaultColors().accent.normal }
    } else {
        palette.resolveColor("unselectedOutline") { ColorScope.defaultColors().content.secondary }
    }
    // The border reuses the label color, so the outline and the text always match for a given
    // state.
    val border = BorderStroke(1.dp, contentColor)
    // The callback gets the selection as it was before the tap, for example (id, false) for an
    // unselected chip, so the caller must compute the new value.
    Card(
        onClick = { onToggle(interest.id, interest.selected) },
        shape = shape,
        colors = colors,
        border = border,
    ) {
        Text(
            text = interest.title.orEmpty(),
            color = contentColor,
            style = textStyle.style("label", TextStyle.Preset.bodyM),
            modifier = Modifier.padding(16.dp, 8.dp),
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
public fun headerSection(
    data: InterestsState,
    onToggle: (String, Boolean) -> Unit,
    onFinish: () -> Unit,
    flowRowLabels: ItemFlowRowLabels?,
) {
    val palette = InterestsColorScope
    val textStyle = ThemeProvider.TextStyles(InterestsColorScope.path())
    // The background sits on the outer column, so it also shows behind the footer card.
    Column(Modifier.background(palette.resolveColor("background") { ColorScope.defaultColors().screen.background })) {
        // weight(1f) gives this column all the height the footer card leaves free, which pins the
        // card to the bottom. verticalScroll comes before padding, so the padding scrolls with the
        // content.
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(start = 24.dp, top = 64.dp, end = 24.dp, bottom = 32.dp)
                .weight(1f)
        ) {
            val title = data.title
            val subtitle = data.subtitle
            val titleColor = palette.resolveColor("title") { ColorScope.defaultColors().content.primary }
            val textStyleR02 = textStyle.style("title", TextStyle.Preset.titleXL)
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth().semantics { heading() },
                color = titleColor,
                textAlign = TextAlign.Center,
                style = textStyleR02,
            )
            // With no subtitle, both the subtitle and its 24 dp spacer are skipped, so the chips
            // sit 40 dp under the title.
            if (subtitle != null) {
                Spacer(Modifier.height(24.dp))
                // The subtitle is parsed as HTML, so markup in it becomes styled spans instead of
                // literal tags.
                val subtitleText = AnnotatedString.fromHtml(subtitle)
                val subtitleColor = palette.resolveColor("subtitle") { ColorScope.defaultColors().content.secondary }
                val textStyleC = textStyle.style("subtitle", TextStyle.Preset.bodyL)
                Text(
                    text = subtitleText,
                    modifier = Modifier.fillMaxWidth(),
                    color = subtitleColor,
                    textAlign = TextAlign.Center,
                    style = textStyleC,
                )
            }
            Spacer(Modifier.height(40.dp))
            // Chips wrap onto a new row when the width runs out. Each row is centered, with 12 dp
            // between chips and 16 dp between rows.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                data.interests.forEach { interest ->
                    toggleButton(interest, onToggle)
                }
            }
        }
        // Without footer labels the card lies flat with square corners.
        val shape = if (flowRowLabels == null) {
            RoundedCornerShape(0)
        } else {
            RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
        }
        // Elevation follows the same switch: the card casts a 4 dp shadow over the scroll area
        // only when labels exist.
        val elevation = CardDefaults.cardElevation(defaultElevation = if (flowRowLabels == null) 0.dp else 4.dp)
        Card(
            shape = shape,
            colors = CardDefaults.cardColors(containerColor = palette.resolveColor("background") { ColorScope.defaultColors().screen.background }),
            elevation = elevation,
        ) {
            // With null labels the card is still drawn but holds nothing, so no finish action is
            // offered.
            if (flowRowLabels != null) {
                // Padding applied after fillMaxWidth leaves a 24 dp margin around the button
                // inside the full-width card.
                Button(
                    onClick = onFinish,
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                ) {
                    Text(
                        text = flowRowLabels.finish,
                        style = textStyle.style("button", TextStyle.Preset.bodyL),
                    )
                }
            }
        }
    }
}
