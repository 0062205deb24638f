/*
 * Composes a bottom sheet as one column layout node with a themed background, holding a header and
 * then search results and detail panels that appear only when the current ZendaBexState holds
 * them. Each callback passed down is cached in the composition and bound to the view model. It is
 * rebuilt only when a different view model instance arrives. The remembered slots and replace
 * groups are read by position, so their order must not change between compositions.
 */
package app.zendabex

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import com.allevan.zendabex.map.viewmodel.ZendaBexAction
import com.allevan.zendabex.map.viewmodel.ZendaBexState
import mapkeys.DefaultColor
import app.providers2.ZendaBexKeys

class BottomSheetContent(
    val viewModel: ZendaBexViewModel,
    val state: State<ZendaBexState?>
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        flags: Int
    ) {
        // With Compose's flag bits, flags 16 give (16 and 17) == 16, so the first argument is
        // false and the composer may skip, keeping the last output through skipToGroupEnd; flags
        // 17 or 0 force a full run.
        if (composer.shouldExecute((flags and 17) != 16, flags and 1)) {
            val bottomSheetKeys = ZendaBexKeys.mapKeys.bottomSheet
            // This slot has no view model check: on first composition it reads Composer.Empty, so
            // DefaultColor(0) is created once and kept for every later pass.
            var defaultBackground = composer.rememberedValue()
            if (defaultBackground === Composer.Empty) {
                defaultBackground = DefaultColor(0)
                composer.updateRememberedValue(defaultBackground)
            }
            @Suppress("UNCHECKED_CAST")
            val theme = bottomSheetKeys.color("background", defaultBackground as () -> Color, composer)
            val modifier = androidx.compose.foundation.layout.b_2.b(
                Modifier.background(theme, RectangleShape),
                0.4f
            )
            // Column holding the sheet header, the search results and the detail
            val measurePolicy = columnMeasurePolicy(c0.c_2.c, o1.c_2.a_2.l, composer, 0)
            val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
            val rootRegistry = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(modifier)
            val factory = ComposeUiNode.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            // Must be closed by the endNode at the end of this branch; a new node is created only
            // while inserting, otherwise the node from the last composition is reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // These lines pair the measure policy, composition locals, key hash and modifier with
            // the matching ComposeUiNode setters for the node just opened.
            a1.i5_2.e(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            a1.i5_2.e(composer, rootRegistry, ComposeUiNode.SetResolvedCompositionLocals)
            a1.i5_2.c(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            a1.i5_2.d(composer, n2.e_2.a_2.h)
            a1.i5_2.e(composer, materialized, ComposeUiNode.SetModifier)

            val viewModel = this.viewModel
            // changedInstance compares against the instance seen last time, so the header callback
            // is replaced when the view model differs or the slot is still empty.
            val headerChanged = composer.changedInstance(viewModel)
            var headerAction = composer.rememberedValue()
            if (headerChanged || headerAction === Composer.Empty) {
                headerAction = SheetHeaderAction(viewModel, 0)
                composer.updateRememberedValue(headerAction)
            }
            @Suppress("UNCHECKED_CAST")
            SheetHeader(headerAction as () -> Unit, composer, 0)

            // Reading state.value subscribes this content to the state; a null state or a null
            // searchState shows no results list.
            val searchState = state.value?.searchState
            if (searchState == null) {
                // Distinct keys for the null and non-null branches keep their slots apart, so the
                // cached callback is dropped when search state goes away; the single
                // endReplaceGroup below closes whichever group was opened.
                composer.startReplaceGroup(1698877532)
            } else {
                composer.startReplaceGroup(1698877533)
                val searchChanged = composer.changedInstance(viewModel)
                var onSearchAction = composer.rememberedValue()
                if (searchChanged || onSearchAction === Composer.Empty) {
                    onSearchAction = viewModel::sendAction
                    composer.updateRememberedValue(onSearchAction)
                }
                @Suppress("UNCHECKED_CAST")
                SearchResultsList(searchState, onSearchAction as (ZendaBexAction) -> Unit, composer, 0)
            }
            composer.endReplaceGroup()

            // Same pattern as the search branch, with its own group keys and its own cached
            // sendAction reference.
            val detailState = state.value?.detailState
            if (detailState == null) {
                composer.startReplaceGroup(1699130492)
            } else {
                composer.startReplaceGroup(1699130493)
                val detailChanged = composer.changedInstance(viewModel)
                var onDetailAction = composer.rememberedValue()
                if (detailChanged || onDetailAction === Composer.Empty) {
                    onDetailAction = viewModel::sendAction
                    composer.updateRememberedValue(onDetailAction)
                }
                @Suppress("UNCHECKED_CAST")
                DetailSheet(detailState, onDetailAction as (ZendaBexAction) -> Unit, composer, 0)
            }
            composer.endReplaceGroup()
            // Closes the column node, so the header and both optional panels are its children.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
