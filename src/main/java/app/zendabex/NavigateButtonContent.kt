/*
 * Draws the label row of a navigate button: an icon from the navigate_to drawable, followed by
 * localized text. The icon and the text both take their color from the detail navigate-button
 * keys, which are looked up separately for each. The text style comes from the map style, with
 * bodyM as the base. On a skipped pass the previous output is kept.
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

class NavigateButtonContent : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, flags: Int) {
        if (composer.shouldExecute((flags and 17) != 16, flags and 1)) {
            val navigateIconPainter = painterResource(R.drawable.navigate_to, composer)
            val mapKeys = ZendaBexKeys.mapKeys
            val resolvedOnPrimary = mapKeys.detail.navigateButton.colorOf(composer)
            // The null content description marks the icon as decorative for accessibility
            // services, so the text below carries the meaning.
            Icon(
                navigateIconPainter,
                null,
                androidx.compose.foundation.layout.b_2.g(c0.l1_2.h(Modifier, 0f, 0f, 8f, 0f, 11), 18f),
                resolvedOnPrimary,
                composer,
                440,
                0
            )
            // The localization service comes from the composition local, and the cast throws if
            // the provided value is not a LocalizationService.
            val service = composer.consume(LocalLocalizationService) as LocalizationService
            val localize = LocalizationHelper.localize(service, "zendabex.map.detail.navigateButton")
            val mapStyle2 = MapsPeopleStyle.mapStyle
            // The style is resolved under the label key, with bodyM as the base style and an empty
            // array of extra keys.
            val labelStyle = mapStyle2.detail.navigateButton.style(
                "label",
                TextStyleKey.Base.bodyM,
                emptyArray<TextStyleKey>(),
                composer
            )
            Text(
                localize,
                null,
                mapKeys.detail.navigateButton.colorOf(composer),
                0L,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                labelStyle,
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
