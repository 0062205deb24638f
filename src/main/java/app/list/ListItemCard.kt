/*
 * Renders one list item as a square outlined card whose colors come from the theme's card palette,
 * falling back to a white background and a light-gray border. Tapping the card passes the item to
 * onClick. The inner content gets onFavorite for its own favorite button.
 */
package app.list

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.listing2.ListItems
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.InterfaceColors

@Composable
fun ListItemCard(
    modifier: Modifier,
    itemData: ListItems.ListItem,
    onClick: (ListItems.ListItem) -> Unit,
    onFavorite: (ListItems.ListItem) -> Unit,
) {
    // Remembered so the same interaction source, and its press state, survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val rememberCard = RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius))
    val elevation = CardDefaults.outlinedCardElevation(defaultElevation = 4.dp)
    val cardColors = InterfaceColors.theme.card
    val colors = CardDefaults.outlinedCardColors(containerColor = cardColors.color("background") { Color.White })
    val border = BorderStroke(1.dp, cardColors.color("border") { Color.LightGray })
    // The shadow uses a fixed 8 dp corner radius, not the card_corner_radius used for the card
    // shape, and the item title becomes the card's accessibility description.
    val cardModifier =
        modifier
            .aspectRatio(1f)
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(8.dp),
                ambientColor = cardColors.shadowColor(),
                spotColor = cardColors.shadowColor(),
            ).semantics { contentDescription = itemData.title }
    OutlinedCard(
        onClick = { onClick(itemData) },
        modifier = cardModifier,
        shape = rememberCard,
        colors = colors,
        elevation = elevation,
        border = border,
        interactionSource = interactionSource,
    ) {
        // onFavorite is handed on as onClick, so the favorite button reports to a different
        // callback than the card itself.
        ListItemCardContent(
            item = itemData,
            onClick = onFavorite,
        )
    }
}
