/*
 * Provides Compose pieces for the map screen: a round floating button with a location icon, a
 * sheet header with a drag handle and a close target, a host that embeds a Mapbox MapView, and
 * back and close navigation buttons. Colours come from ZendaBexColors groups, looked up by string
 * key with a default colour. Callers supply all behaviour as lambdas. MapboxSheet passes
 * onMapboxViewReady to MapViewFactory together with its own coroutine scope and the sheet state,
 * and that callback's signature takes those two plus the MapView and MapboxMap.
 */
package app.zendabex

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.colors.ZendaBexColors
import app.navigationbuttons.BackButton
import app.navigationbuttons.CloseNavigationButton
import com.allevan.floridasupercon.R
import com.allevan.lorroren.color.NavigationButtonColors
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import kotlinx.coroutines.CoroutineScope

@Composable
fun TappableBorder(
    onTap: () -> Unit,
    offsetModifier: Modifier = Modifier,
) {
    val colors = ZendaBexColors.floatingButton
    val backgroundColor = colors.color("background") { Color.White }
    val iconColor = colors.color("icon") { Color.Black }
    // The same CircleShape is used for the border and for the button, so the 1dp outline follows
    // the button's round edge.
    val shape = CircleShape
    // Only the resting elevation is raised, to 4dp; the other elevation states keep the Material
    // defaults.
    val elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 4.dp)
    FloatingActionButton(
        onClick = { onTap() },
        modifier = offsetModifier.border(
            width = 1.dp,
            color = colors.color("border") { Color.LightGray },
            shape = shape
        ),
        shape = shape,
        containerColor = backgroundColor,
        contentColor = iconColor,
        elevation = elevation
    ) {
        Icon(imageVector = Icons.Default.LocationOn, contentDescription = null)
    }
}

@Composable
fun CloseButton(
    onCloseTap: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The label is resolved here in composable scope because the semantics block below is not
        // composable and cannot call stringResource.
        val closeLabel = stringResource(id = R.string.close)
        // Drag handle centred at the top of the sheet
        Surface(
            modifier = Modifier
                .padding(vertical = 8.dp)
                .align(Alignment.TopCenter),
            shape = RoundedCornerShape(16),
            color = ZendaBexColors.sheet.color("dragHandle") { Color.LightGray }
        ) {
            // The 32x4dp inner Box gives the handle its size. RoundedCornerShape(16) rounds its
            // corners by 16 percent of the shorter side.
            Box(modifier = Modifier.size(width = 32.dp, height = 4.dp))
        }
        // Close target at the end of the header, without ripple
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(48.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onCloseTap() }
                )
                .semantics { contentDescription = closeLabel }
        ) {
            // The 48dp parent box is the touch target and is larger than the icon. Its click shows
            // no ripple because indication is null.
            val closeIcon = painterResource(id = R.drawable.ic_close)
            val closeColor = ZendaBexColors.sheet.color("closeButton") { Color.Black }
            Icon(
                painter = closeIcon,
                contentDescription = stringResource(id = R.string.close),
                modifier = Modifier.align(Alignment.Center),
                tint = closeColor
            )
        }
    }
}

/**
 * The opt-in is needed because BottomSheetScaffoldState is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapboxSheet(
    options: MapInitOptions,
    onMapboxViewReady: (CoroutineScope, MapView, MapboxMap, BottomSheetScaffoldState) -> Unit,
    bottomSheetScaffoldState: BottomSheetScaffoldState,
    modifier: Modifier = Modifier,
) {
    // This scope is tied to MapboxSheet's place in the composition; any coroutines launched in it
    // are cancelled when MapboxSheet leaves.
    val sheetScaffoldCoroutineScope = rememberCoroutineScope()
    AndroidView(
        factory = remember(onMapboxViewReady, options, sheetScaffoldCoroutineScope, bottomSheetScaffoldState) {
            MapViewFactory(
                mapInitOptions = options,
                mapConfigurer = onMapboxViewReady,
                styleLoader = sheetScaffoldCoroutineScope,
                callbacks = bottomSheetScaffoldState
            )
        },
        modifier = modifier
    )
}

@Composable
fun NavigationButtons(
    shouldShowBackButton: () -> Boolean,
    shouldShowCloseButton: () -> Boolean,
    onBackButtonClicked: () -> Unit,
    onCloseButtonClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The same margin is applied at start, top and end. The bottom is set to zero so no gap is
    // added below the buttons.
    val padding = dimensionResource(id = R.dimen.navigate_button_margin)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = padding,
                top = padding,
                end = padding,
                bottom = 0.dp
            )
    ) {
        // The visibility lambdas are read during composition. Each button appears only when its
        // lambda returns true, and both can show at once: back at the Box's default top-start and
        // close aligned top-end.
        if (shouldShowBackButton()) {
            BackButton(
                NavigationButtonColors(ZendaBexColors).colors,
                { onBackButtonClicked() }
            )
        }
        if (shouldShowCloseButton()) {
            CloseNavigationButton(
                NavigationButtonColors(ZendaBexColors).colors,
                { onCloseButtonClicked() },
                Modifier.align(Alignment.TopEnd)
            )
        }
    }
}
