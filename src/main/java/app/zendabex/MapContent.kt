/*
 * Lays out the map screen as a filling box that stacks three children: a Mapbox map view, a
 * filling column with the wayfinding panel and controls, and a map action button. The column's
 * children appear only while the current ZendaBexState has a wayfinding state. Each callback
 * handed down is remembered and bound to the view model, and is rebuilt only when a different view
 * model instance is passed. Two layout nodes are open at once, the column inside the box, and each
 * needs its own endNode in nesting order.
 */
package app.zendabex

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import com.allevan.zendabex.map.viewmodel.ZendaBexAction
import com.allevan.zendabex.map.viewmodel.ZendaBexState
import com.mapbox.maps.MapInitOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap
import common.BoundAction
import kotlinx.coroutines.CoroutineScope

class MapContent(
    val viewModel: ZendaBexViewModel,
    val sheetState: BottomSheetScaffoldState,
    val state: State<ZendaBexState?>
) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(
        scope: PaddingValues,
        composer: Composer,
        flags: Int
    ) {
        // Flags 16 give (16 and 17) == 16, so the composer may skip and keep the last output; any
        // flags with bit 0 set, such as 17, force a full run.
        if (composer.shouldExecute((flags and 17) != 16, flags and 1)) {
            // Outer box: the map, the wayfinding column and the map button
            val boxFill: FillElement = androidx.compose.foundation.layout.b_2.c
            val boxPolicy = maybeCachedBoxMeasurePolicy(o1.c_2.a_2.a, false)
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val rootRegistry = composer.currentCompositionLocalMap
            val boxModifier = composer.materializeModifier(boxFill)
            // The same node constructor serves both the box node and the column node below.
            val factory = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // Creates the box node on first insertion and reuses the existing one otherwise; it is
            // closed by the final endNode after the button.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            a1.i5_2.e(composer, boxPolicy, ComposeUiNode.SetMeasurePolicy)
            a1.i5_2.e(composer, rootRegistry, ComposeUiNode.SetResolvedCompositionLocals)
            a1.i5_2.c(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            a1.i5_2.d(composer, n2.e_2.a_2.h)
            a1.i5_2.e(composer, boxModifier, ComposeUiNode.SetModifier)

            val viewModel = this.viewModel
            // The map options are built on every pass and are not cached; only the ready callback
            // below is remembered.
            val options = MapInitOptions(viewModel.p0())
            val mapChanged = composer.changedInstance(viewModel)
            var onMapReady = composer.rememberedValue()
            // The onMapboxViewReady reference is cached and replaced only when the view model
            // instance changes; the cast fixes its type to the four-argument callback
            // MapboxMapView takes.
            if (mapChanged || onMapReady === Composer.Empty) {
                onMapReady = viewModel::onMapboxViewReady
                composer.updateRememberedValue(onMapReady)
            }
            @Suppress("UNCHECKED_CAST")
            MapboxMapView(
                options,
                onMapReady as (CoroutineScope, MapView, MapboxMap, BottomSheetScaffoldState) -> Unit,
                sheetState,
                null,
                composer,
                0
            )

            // Column over the map holding the wayfinding panel and controls
            val columnFill: FillElement = androidx.compose.foundation.layout.b_2.a
            val columnPolicy = columnMeasurePolicy(c0.c_2.c, o1.c_2.a_2.l, composer, 0)
            val columnKeyHash = composer.compositeKeyHashCode.hashCode()
            val columnRegistry = composer.currentCompositionLocalMap
            val columnModifier = composer.materializeModifier(columnFill)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // Opens the column as a child of the box. It is closed by the endNode after the
            // wayfinding group and before the button is emitted, which keeps the button a child of
            // the box rather than of the column.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            a1.i5_2.e(composer, columnPolicy, ComposeUiNode.SetMeasurePolicy)
            a1.i5_2.e(composer, columnRegistry, ComposeUiNode.SetResolvedCompositionLocals)
            a1.i5_2.c(composer, columnKeyHash, ComposeUiNode.SetCompositeKeyHash)
            a1.i5_2.d(composer, n2.e_2.a_2.h)
            a1.i5_2.e(composer, columnModifier, ComposeUiNode.SetModifier)

            // With no wayfinding state the replace group is opened and closed empty, so the column
            // stays empty; the two distinct keys keep each branch's remembered callbacks apart
            // when the state appears or goes away.
            val wayfindingState = state.value?.wayfindingState
            if (wayfindingState == null) {
                composer.startReplaceGroup(-1031769184)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1031769183)
                val actionChanged = composer.changedInstance(viewModel)
                var onAction = composer.rememberedValue()
                if (actionChanged || onAction === Composer.Empty) {
                    onAction = viewModel::sendAction
                    composer.updateRememberedValue(onAction)
                }
                // One value is passed in both the first and third numeric positions below, so
                // those two stay equal.
                val horizontalPadding = 24f
                @Suppress("UNCHECKED_CAST")
                WayfindingPanel(
                    wayfindingState,
                    onAction as (ZendaBexAction) -> Unit,
                    c0.l1_2.h(Modifier, horizontalPadding, 16f, horizontalPadding, 0f, 8),
                    composer,
                    0
                )
                // The four control callbacks take their own remembered slots in this fixed order:
                // close, start, previous, next. Each is rebuilt on its own when the view model
                // instance changes. Reordering these blocks would pair stored callbacks with the
                // wrong buttons on recomposition.
                val closeChanged = composer.changedInstance(viewModel)
                var closeAction = composer.rememberedValue()
                if (closeChanged || closeAction === Composer.Empty) {
                    closeAction = WayfindingCloseAction(viewModel, 0)
                    composer.updateRememberedValue(closeAction)
                }
                val startChanged = composer.changedInstance(viewModel)
                var startAction = composer.rememberedValue()
                if (startChanged || startAction === Composer.Empty) {
                    startAction = WayfindingStartAction(viewModel, 0)
                    composer.updateRememberedValue(startAction)
                }
                val previousChanged = composer.changedInstance(viewModel)
                var previousAction = composer.rememberedValue()
                if (previousChanged || previousAction === Composer.Empty) {
                    previousAction = WayfindingPreviousAction(viewModel)
                    composer.updateRememberedValue(previousAction)
                }
                val nextChanged = composer.changedInstance(viewModel)
                var nextAction = composer.rememberedValue()
                if (nextChanged || nextAction === Composer.Empty) {
                    nextAction = WayfindingNextAction(viewModel)
                    composer.updateRememberedValue(nextAction)
                }
                @Suppress("UNCHECKED_CAST")
                WayfindingControls(
                    closeAction as () -> Unit,
                    startAction as () -> Unit,
                    previousAction as () -> Unit,
                    nextAction as () -> Unit,
                    null,
                    composer,
                    0
                )
                // Ends the non-null group; the null branch closes its own group right after
                // opening it.
                composer.endReplaceGroup()
            }
            composer.endNode()

            // The button callback is a BoundAction over the view model with the argument 1,
            // remembered like the others.
            val buttonChanged = composer.changedInstance(viewModel)
            var buttonAction = composer.rememberedValue()
            if (buttonChanged || buttonAction === Composer.Empty) {
                buttonAction = BoundAction(viewModel, 1)
                composer.updateRememberedValue(buttonAction)
            }
            @Suppress("UNCHECKED_CAST")
            MapActionButton(
                buttonAction as () -> Unit,
                c0.l1_2.h(c0.q_2.a.a(Modifier, o1.c_2.a_2.i), 0f, 0f, 24f, 32f, 3),
                composer,
                0
            )
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
