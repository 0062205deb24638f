/*
 * Wraps the Material 3 buttons for use across the app. AppButton hands every argument to Button
 * and uses the default colours unless it is given others. BorderedButton draws an OutlinedButton
 * with a 1 dp border, whose only content is an arrow icon.
 */
package app.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The app's filled button. */
@Composable
fun AppButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    content: @Composable RowScope.() -> Unit,
) = Button(onClick = onClick, modifier = modifier, colors = colors, content = content)

/** The app's outlined button with a forward arrow, bordered in [borderColor]. */
@Composable
fun BorderedButton(onClick: () -> Unit, borderColor: Color, modifier: Modifier = Modifier) =
    OutlinedButton(onClick = onClick, modifier = modifier, border = BorderStroke(1.dp, borderColor)) {
        // The null content description marks the icon as decorative, and the button carries no
        // text of its own.
        Icon(imageVector = Icons.Default.ArrowForward, contentDescription = null)
    }
