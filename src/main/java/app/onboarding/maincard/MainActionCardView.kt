/*
 * Lays out the onboarding main card's action area: an optional full-width primary button and,
 * below it, an optional localized skip row with a skip icon. Colors come from MainCardColorScope,
 * and text styles come from a ThemeProvider built on that scope's path. The isLoading flag drives
 * both parts: it disables and greys the button while LeapButtonContent shows its spinner, and it
 * hides the skip row so skipping can't start during the action.
 */
package app.onboarding.maincard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import app.press.CompositionLocals.LocalLocalizationService
import localization.localize
import theme.ThemeProvider

@Composable
fun MainActionCardView(
    title: String?,
    onTitleClick: () -> Unit,
    skipText: String?,
    onSkipClick: () -> Unit,
    isLoading: Boolean,
) {
    val colors = MainCardColorScope
    // Typography is looked up under the same path as the colors, so both resolve from the card's
    // scope.
    val typography = ThemeProvider.TextStyles(MainCardColorScope.path())

    Column(
        modifier = Modifier
            .padding(
                start = 24.dp,
                end = 24.dp,
                top = 32.dp,
                bottom = 18.dp
            )
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null title drops the button entirely; the title is passed on as a localization key,
        // not as displayed text.
        if (title != null) {
            Button(
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isLoading) {
                        Color(0xFFC2C2C2)
                    } else {
                        colors.resolveColor("background") { ColorScope.defaultColors().accent.normal }
                    },
                    disabledContainerColor = Color(0xFFC2C2C2),
                ),
                modifier = Modifier.fillMaxWidth(),
                enabled = !isLoading,
                onClick = onTitleClick,
                content = {
                    LeapButtonContent(
                        loading = isLoading,
                        textKey = title,
                        colors = colors,
                        typography = typography,
                    )
                }
            )
        }

        // The skip row hides while loading; with a null skipText it never appears.
        if (skipText != null && !isLoading) {
            Row(
                modifier = Modifier
                    .clickable(onClick = {
                        onSkipClick()
                    })
                    .padding(
                        top = 18.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = LocalLocalizationService.current?.localize(skipText) ?: skipText,
                    color = colors.resolveColor("text") { ColorScope.defaultColors().content.primary },
                    style = typography.style("skip", TextStyle.Preset.headlineL),
                )
                Icon(
                    painter = painterResource(R.drawable.ic_skip),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 8.dp),
                    tint = colors.resolveColor("text") { ColorScope.defaultColors().content.primary }
                )
            }
        }
    }
}
