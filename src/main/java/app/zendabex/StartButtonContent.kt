/*
 * Draws the start button's label row in the navigation panel: an icon from the ic_play drawable,
 * followed by localized start text. Both take their color from the navigation-panel start-button
 * keys, read once for the icon and again for the text. The text style is resolved from the
 * navigation panel style under startButton, with bodyM as the base. A skipped pass keeps the
 * previous output.
 */
package app.zendabex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.allevan.floridasupercon.R
import com.allevan.lorroren.textstyle.subsystem.TextStyleKey
import compositionlocals.LocalLocalizationService
import localization.LocalizationHelper
import localization.LocalizationService
import app.providers2.ZendaBexKeys
import mapstyle.MapsPeopleStyle

class StartButtonContent : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, flags: Int) {
        if (composer.shouldExecute((flags and 17) != 16, flags and 1)) {
            val playIconPainter = painterResource(R.drawable.ic_play, composer)
            val mapKeys = ZendaBexKeys.mapKeys
            val resolvedOnPrimary = mapKeys.navigationPanel.startButton.colorOf(composer)
            // The null content description marks the icon as decorative for accessibility
            // services, so the text carries the meaning.
            Icon(
                playIconPainter,
                null,
                c0.l1_2.h(Modifier, 0f, 0f, 4f, 0f, 11),
                resolvedOnPrimary,
                composer,
                440,
                0
            )
            // The cast throws if the composition local does not provide a LocalizationService.
            val service = composer.consume(LocalLocalizationService) as LocalizationService
            val localize = LocalizationHelper.localize(service, "zendabex.map.navigationPanel.start")
            val mapStyle1 = MapsPeopleStyle.mapStyle
            val startStyle = mapStyle1.navigationPanel.style(
                "startButton",
                TextStyleKey.Base.bodyM,
                emptyArray<TextStyleKey>(),
                composer
            )
            Text(
                localize,
                null,
                mapKeys.navigationPanel.startButton.colorOf(composer),
                0L,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                startStyle,
                composer,
                0,
                0,
                131066
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
