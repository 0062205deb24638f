/*
 * Lays out a list card's inside as layers in one Box: the item image cropped to fill, a dark
 * gradient over the lower half, then a column with an optional favorite button at the top right
 * and the title at the bottom. The favorite button appears only when the item has a favIcon, and
 * pressing it passes the item to onClick. As a ColumnScope extension it can only be called inside
 * a Column scope.
 */
package app.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.press.rememberImagePainter
import app.listing2.ListItems
import app.theme.TextStyles
import com.allevan.lorroren.color.InterfaceColors
import com.allevan.lorroren.textstyle.subsystem.TextStyle

@Composable
fun ColumnScope.ListItemCardContent(
    item: ListItems.ListItem,
    onClick: (ListItems.ListItem) -> Unit,
) {
    // Later children draw over earlier ones, so the gradient and the column sit on top of the
    // image.
    Box(Modifier.fillMaxWidth()) {
        // No description here, because the card's own semantics already carry the title.
        Image(
            painter = rememberImagePainter(item.image),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Darkens the lower half of the image so the title stays readable
        Box(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.5f)
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        0.64f to Color.Black.copy(alpha = 0.5f),
                    ),
                ).align(Alignment.BottomCenter),
        )
        Column(Modifier.fillMaxSize()) {
            // Reading favIcon into a local lets the null check smart-cast it to String for
            // ListItemIcon.
            val favIcon = item.favIcon
            if (favIcon != null) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    // A 50 dp size with 8 dp padding inside it leaves a 34 dp circle, in which
                    // ListItemIcon centers a 22 dp icon; a null favIconDescription becomes an
                    // empty description.
                    Card(
                        shape = CircleShape,
                        colors =
                            CardDefaults.cardColors(
                                containerColor = InterfaceColors.theme.card.button.color("background") { Color.White },
                            ),
                        modifier =
                            Modifier
                                .size(50.dp)
                                .padding(8.dp)
                                .semantics { contentDescription = item.favIconDescription.orEmpty() },
                        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp, pressedElevation = 2.dp),
                        onClick = { onClick(item) },
                    ) {
                        ListItemIcon(iconUrl = favIcon)
                    }
                }
            }
            // Takes all leftover height, pushing the title down to the bottom over the gradient.
            Spacer(Modifier.weight(1f))
            // Label color and style are looked up by key, falling back to white and the headlineL
            // preset.
            val labelColor = InterfaceColors.theme.card.color("label") { Color.White }
            val labelStyle = TextStyles.subsystem.style("label", TextStyle.Preset.headlineL)
            // Long titles wrap to at most three lines and end in an ellipsis; heading() lets
            // screen readers jump between titles.
            Text(
                text = item.title,
                modifier =
                    Modifier
                        .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 8.dp)
                        .semantics { heading() },
                color = labelColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = labelStyle,
            )
        }
    }
}
