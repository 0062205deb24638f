/*
 * Draws a Compose screen's round floating back and close buttons. Both public functions forward to
 * one private NavigationButton and differ only in their icon and label resources, so their size,
 * shape and colours always match.
 */
package app.navigationbuttons

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.TopBarStyleColorScope.FloatingButtonStyleColorScope

/** A Compose screen's floating back button, drawn as the View one (navigation_button, ic_back). */
@Composable
fun BackButton(colors: FloatingButtonStyleColorScope, onClick: () -> Unit, modifier: Modifier = Modifier) =
    NavigationButton(colors, onClick, R.drawable.ic_back, R.string.back, modifier)

/** A Compose screen's floating close button, drawn as the View one (navigation_button, ic_close). */
@Composable
fun CloseNavigationButton(colors: FloatingButtonStyleColorScope, onClick: () -> Unit, modifier: Modifier = Modifier) =
    NavigationButton(colors, onClick, R.drawable.ic_close, R.string.close, modifier)

/**
 * The shared body of both buttons; icon must be a drawable resource id and label a string resource
 * id.
 */
@Composable
private fun NavigationButton(
    colors: FloatingButtonStyleColorScope,
    onClick: () -> Unit,
    @DrawableRes icon: Int,
    @StringRes label: Int,
    modifier: Modifier,
) {
    // The caller's modifier comes first, then the 48dp size and a circular fill of
    // colors.background(), so these two apply after anything the caller chained.
    IconButton(onClick = onClick, modifier = modifier.size(48.dp).background(colors.background(), CircleShape)) {
        // The label becomes the content description that accessibility services read, and
        // colors.icon() tints the drawable.
        Icon(painterResource(icon), contentDescription = stringResource(label), tint = colors.icon())
    }
}
