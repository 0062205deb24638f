package app.zendabex

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext
import app.navigation.hasBackButton
import app.navigation.hasCloseButton
import app.press.IKViewBuilder
import com.allevan.zendabex.map.viewmodel.ZendaBexAction
import context.GlobalContextHolder
import com.allevan.zendabex.map.viewmodel.ZendaBexState
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import functions.OneArgFunction
import kotlinx.coroutines.CoroutineScope

/** The screen the fragment shows once the indoor SDK is ready. */
@Composable
fun ZendaBexScreen(layout: ZendaBexFragment) {
    GlobalContextHolder.resolve<IKViewBuilder>().Content {
        Box {
            layout.Content()
            // The back and close buttons the fragment's navigation flags ask for
            NavigationButtons(
                shouldShowBackButton = { layout.hasBackButton() },
                shouldShowCloseButton = { layout.hasCloseButton() },
                onBackButtonClicked = { ZendaBexDismissAction(layout)() },
                onCloseButtonClicked = LayoutRefresher(layout),
            )
        }
    }
}

/**
 * The bottom sheet's state: hidden at first, then expanded or hidden (no partial state, as the
 * first commit's ZendaBexEmbeddedMapSource sets it up); a change into Hidden calls
 * [onBottomSheetClosed].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberBodySheetBackdropState(onBottomSheetClosed: () -> Unit): SheetState {
    val value = remember { mutableStateOf(SheetValue.Hidden) }
    return rememberModalBottomSheetState(skipPartiallyExpanded = true, confirmValueChange = SheetStateListener(value, onBottomSheetClosed))
}

/**
 * The map (a Mapbox view handed to [onMapReady] once), the search button, and the wayfinding
 * panel of the state: its ends, the route's distance with its start button, then the steps.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZendaBexView(
    state: ZendaBexState,
    scaffoldState: BottomSheetScaffoldState,
    action: (ZendaBexAction) -> Unit,
    onMapReady: (CoroutineScope, MapView, MapboxMap, BottomSheetScaffoldState) -> Unit,
) {
    val onAction = remember(action) { ActionSender(action) }
    Box(Modifier.fillMaxSize()) {
        val context = LocalContext.current
        val mapOptions = remember(context) { MapInitOptions(context) }
        MapboxSheet(mapOptions, onMapReady, scaffoldState, Modifier.fillMaxSize())
        val wayfinding = state.wayfindingState
        // Below the back and close buttons (NavigationButtons: a 16 dp margin and 48 dp buttons)
        Surface(Modifier.align(Alignment.TopCenter).padding(top = 72.dp).fillMaxWidth()) {
            Column(Modifier.padding(8.dp)) {
                Button(onClick = { ZendaBexOpenAction(onAction)() }) { Text("Search") }
                if (wayfinding.start != null || wayfinding.destination != null) {
                    RouteCard(wayfinding.start, wayfinding.destination, wayfinding.closeAction, action)
                    WayfindingPanel(wayfinding, action, Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/** The bottom sheet: the search field and its results, or the selected location's detail. */
@Composable
fun ZendaBexSheetContent(state: ZendaBexState, action: (ZendaBexAction) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
        if (state.searchState != null || state.detailState != null) {
            CloseButton { ZendaBexActionInvoker(ActionSender(action), ZendaBexAction.OnSearchCleared)() }
        }
        state.searchState?.let { SearchContent(it, action) }
        state.detailState?.let { DetailContent(it, action) }
    }
}

/** The screen's action callback in the form the click handlers take. */
private class ActionSender(private val action: (ZendaBexAction) -> Unit) : OneArgFunction {
    override fun invoke(p1: Any?): Any? = action(p1 as ZendaBexAction)
}
