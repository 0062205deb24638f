/*
 * Draws a banner row from a BannerState: a text column with a localized title and an optional
 * subtitle, plus an optional tappable icon-and-label button at the end. Every string is a
 * localization key resolved through LocalLocalizationService, so the composable must run where
 * that composition local is provided. Colors come from the banner scope of ColorSystem and text
 * styles from TextStyles, each looked up by a string key with a lambda that yields a fixed Color
 * or a preset.
 */
package app.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import localization.LocalizationHelper
import app.press.CompositionLocals.LocalLocalizationService
import app.press.rememberImagePainter
import app.textstyle.TextStyles
import com.allevan.lorroren.color.ColorSystem
import com.allevan.lorroren.textstyle.subsystem.TextStyle

/**
 * The caller's modifier is applied before the border and padding, so any size or placement it sets
 * lies outside the border.
 */
@Composable
fun BannerContent(
    state: BannerState,
    modifier: Modifier
) {
    // The button reads its own nested scope, so its "icon" and "text" color keys resolve
    // separately from the banner's "title" and "subtitle" keys.
    val colorScope = ColorSystem.colors.banner
    val buttonColorScope = colorScope.button
    // Counting the 1dp border, content sits 16dp below the top edge and 17dp above the outer
    // bottom edge. There is no start padding here because the text column adds its own 24dp.
    Row(
        // The bottom border is the first background showing through 1dp of bottom padding.
        modifier = modifier
            .background(color = colorScope.color("border") { Color.LightGray }, shape = RectangleShape)
            .padding(bottom = 1.dp)
            .background(color = colorScope.color("background") { Color.White }, shape = RectangleShape)
            .padding(top = 16.dp, end = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f, true) gives the text column all width left after the button is measured, so
        // long text ellipsizes instead of pushing the button off the row.
        Column(
            modifier = Modifier
                .weight(1f, true)
                .padding(start = 24.dp, end = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // run only scopes the local vals, so the title and subtitle blocks can reuse the same
            // names.
            run {
                val localizedStringKey = state.title
                // The !! throws if no localization service is provided in the current composition.
                val text = LocalizationHelper.localize(service = LocalLocalizationService.current!!, key = localizedStringKey)
                val color = colorScope.color("title") { Color.Black }
                val baseStyle = TextStyles.style("title", TextStyle.Preset.headlineL)
                Text(
                    text = text,
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            // Marking the title as a heading lets screen readers navigate to it,
                            // and focusable makes it reachable by focus even though it has no
                            // click action.
                            heading()
                        }
                        .focusable(),
                    color = color,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = baseStyle
                )
            }
            // The subtitle and its 4dp top gap are drawn only when state.subtitle is non-null. Any
            // non-null key produces a Text.
            state.subtitle?.let {
                run {
                    val localizedStringKey = it
                    val text = LocalizationHelper.localize(service = LocalLocalizationService.current!!, key = localizedStringKey)
                    val color = colorScope.color("subtitle") { Color.DarkGray }
                    val baseStyle = TextStyles.style("subtitle", TextStyle.Preset.bodyS)
                    Text(
                        text = text,
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .semantics(mergeDescendants = false) { }
                            .focusable(),
                        color = color,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = baseStyle
                    )
                }
            }
        }
        // Without a button, the row holds only the text column, which then fills the width minus
        // the row's 16dp end padding.
        state.button?.let { b ->
            val text = LocalizationHelper.localize(service = LocalLocalizationService.current!!, key = b.text)
            // The whole icon-and-label column is the tap target. The null interactionSource and
            // indication mean no ripple or pressed visual is drawn.
            Column(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .clickable(interactionSource = null, indication = null) {
                        // Only the state's callback runs here, so this composable performs no
                        // navigation or tracking itself.
                        b.onTap.invoke()
                    }
                    .semantics(mergeDescendants = false) {
                        // The tap target announces the same localized label that is shown under
                        // the icon.
                        contentDescription = text
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon is painted from the b.icon URL at a fixed 24dp and tinted from the
                // button scope.
                Icon(
                    painter = rememberImagePainter(
                        url = b.icon
                    ),
                    tint = buttonColorScope.color("icon") { Color.Black },
                    modifier = Modifier
                        .size(24.dp)
                        .semantics(mergeDescendants = false) { },
                    contentDescription = text
                )
                run {
                    val color = buttonColorScope.color("text") { Color.Gray }
                    // The label style comes from the TextStyles.button group rather than the
                    // banner-level styles. With no maxLines set, the label may wrap.
                    val baseStyle = TextStyles.button.style("text", TextStyle.Preset.captionS)
                    Text(
                        text = text,
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .semantics(mergeDescendants = false) { },
                        color = color,
                        style = baseStyle
                    )
                }
            }
        }
    }
}
