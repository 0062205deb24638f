/*
 * Draws the image behind iconUrl as a 22 dp icon centered in the space it gets, tinted with the
 * theme's card button icon color or black by default. The tint replaces the image's own colors, so
 * only its shape shows.
 */
package app.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.press.rememberImagePainter
import com.allevan.lorroren.color.InterfaceColors

@Composable
fun ColumnScope.ListItemIcon(
    iconUrl: String,
) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        val icon = rememberImagePainter(iconUrl)
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = InterfaceColors.theme.card.button.color("icon") { Color.Black },
        )
    }
}
