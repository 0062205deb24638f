/*
 * Draws the draft-content notice as one vertically centred row: a warning icon hidden from
 * accessibility, an 8 dp gap, then a localized label in medium weight at 12 sp.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.allevan.floridasupercon.R
import app.press.CompositionLocals.LocalLocalizationService
import localization.LocalizationService
import localization.localize

// Card content: warning icon, spacer and the draft notice laid out in a row
class DraftBannerCard {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        // The row's vertical padding and the gap after the icon both use this value, so changing
        // it moves both.
        val padding = 8f
        val modifier1 = Modifier
        // Gives 10 dp left and right and 8 dp top and bottom.
        val modifier2 = modifier1.padding(10.dp, padding.dp)
        Row(modifier2, verticalAlignment = Alignment.CenterVertically) {
            val icon = painterResource(R.drawable.ic_warning)
            // The icon has no content description, and SemanticsInitializer marks it invisible to
            // accessibility, so only the text is announced.
            Image(icon, null, modifier1.semantics(false, SemanticsInitializer()))
            Spacer(modifier1.width(padding.dp))
            // A LocalizationService must be provided through LocalLocalizationService above this
            // composable, or the cast fails.
            val localizationService = LocalLocalizationService.current as LocalizationService
            val string = localizationService.localize("lorroRen.draft_content_banner.title")
            Text(string, fontWeight = FontWeight.Medium, fontSize = 12.sp)
        }
    }
}
