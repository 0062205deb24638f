/*
 * Renders the inside of the main card's action button: while loading, a black spinner and spacer
 * come before a localized loading label; otherwise only the localized button text is shown, in the
 * theme's text color.
 */
package app.onboarding.maincard

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.allevan.lorroren.color.ColorScope
import com.allevan.lorroren.color.RootColorScope
import com.allevan.lorroren.textstyle.subsystem.TextStyle
import app.press.CompositionLocals.LocalLocalizationService
import localization.localize
import theme.ThemeProvider

@Composable
internal fun LeapButtonContent(
    loading: Boolean,
    textKey: String,
    colors: RootColorScope,
    typography: ThemeProvider.TextStyles,
) {
    if (loading) {
        // The spinner and the loading label use the same hard-coded black.
        CircularProgressIndicator(
            modifier = Modifier.size(28.dp),
            color = Color(0xFF000000),
        )
        Spacer(modifier = Modifier.size(12.dp))
    }
    Text(
        text = if (loading) {
            // Without a localization service the key itself is shown; while loading, the fixed key
            // "common.loading" replaces textKey.
            LocalLocalizationService.current?.localize("common.loading") ?: "common.loading"
        } else {
            LocalLocalizationService.current?.localize(textKey) ?: textKey
        },
        color = if (loading) {
            Color(0xFF000000)
        } else {
            // The lambda passed to resolveColor for "text" supplies the default inverse content
            // color.
            colors.resolveColor("text") { ColorScope.defaultColors().content.inverse }
        },
        style = typography.style("button", TextStyle.Preset.bodyM),
    )
}
