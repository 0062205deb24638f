/*
 * Draws the label row of a set-start button: an icon from the pin drawable, followed by localized
 * text. Both take their color from the detail set-start-button keys, which are looked up once for
 * the icon and again for the text. The label style comes from the map style, with bodyM as the
 * base. A skipped pass keeps the previous output.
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

class SetStartButtonContent : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, flags: Int) {
        if (composer.shouldExecute((flags and 17) != 16, flags and 1)) {
            val searchIconPainter = painterResource(R.drawable.pin, composer)
            val mapKeys = ZendaBexKeys.mapKeys
            val resolvedOnPrimary = mapKeys.detail.setStartButton.colorOf(composer)
            // The null content description marks the icon as decorative for accessibility
            // services, so the text carries the meaning.
            Icon(
                searchIconPainter,
                null,
                androidx.compose.foundation.layout.b_2.g(c0.l1_2.h(Modifier, 0f, 0f, 8f, 0f, 11), 18f),
                resolvedOnPrimary,
                composer,
                440,
                0
            )
            // The localization service is read from the composition local, and the cast throws if
            // the provided value is not a LocalizationService.
            val service = composer.consume(LocalLocalizationService) as LocalizationService
            val localize = LocalizationHelper.localize(service, "zendabex.map.detail.setStartButton")
            val mapStyle3 = MapsPeopleStyle.mapStyle
            // The style is resolved under the label key, with bodyM as the base and an empty array
            // of extra keys.
            val labelStyle = mapStyle3.detail.setStartButton.style(
                "label",
                TextStyleKey.Base.bodyM,
                emptyArray<TextStyleKey>(),
                composer
            )
            Text(
                localize,
                null,
                mapKeys.detail.setStartButton.colorOf(composer),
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
