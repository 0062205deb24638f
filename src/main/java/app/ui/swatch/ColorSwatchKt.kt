/*
 * Renders a flat, tinted rectangle as a Compose image with no content description, so
 * accessibility services give it no label. The rectangle drawable has a 1dp intrinsic size and is
 * wrapped by rememberDrawablePainter. The modifier chain adds the top and bottom paddings passed
 * in as dp, and treats a null padding as zero.
 */
package app.ui.swatch

import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.c
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.list.PaddedLayoutLambda
import app.press.rememberDrawablePainter
import l2.a
import l2.j_2
import v1.v_2

@Composable
internal fun ColorSwatch(topPadding: Int?, bottomPadding: Int?) {
    val density = LocalDensity.current
    Image(
        painter = rememberDrawablePainter(
            // 1dp x 1dp tinted rectangle
            drawable = ShapeDrawable(RectShape()).apply {
                // roundToPx turns 1dp into whole pixels for the current density, so at density 3.0
                // each side becomes 3 px.
                intrinsicHeight = with(density) { 1.dp.roundToPx() }
                intrinsicWidth = with(density) { 1.dp.roundToPx() }
                setTint(v_2.c.toArgb())
            }
        ),
        contentDescription = null,
        modifier = Modifier
            .a(PaddedLayoutLambda(16))
            .padding(top = (topPadding ?: 0).dp, bottom = (bottomPadding ?: 0).dp)
            .c(50.dp),
        contentScale = j_2.a
    )
}
