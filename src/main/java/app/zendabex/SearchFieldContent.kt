/*
 * Draws the decoration around a search text field as one row. The row holds a leading search icon,
 * a weighted box and a trailing clear icon. The box holds the caller's inner text field and a
 * placeholder that appears only while the query is empty. The clear icon runs a remembered
 * ZendaBexResetAction built from query and onQueryChange. Each node is opened with
 * startReusableNode and closed with endNode, so every opening must keep its matching close in the
 * same order.
 */
package app.zendabex

import checks.Preconditions
import com.allevan.floridasupercon.R
import fenralia.IconComponents
import fenralia.TextComponents
import flow.ComposerErrors
import androidx.compose.runtime.Composer
import app.flow.ComposerUpdater
import app.flow.State2
import layout.Arrangements
import layout.BoxLayout
import layout.BoxScopeImpl
import layout.LayoutWeight
import layout.Paddings
import layout.RowLayout
import layout.WeightModifier
import app.press.CompositionLocals
import localization.LocalizationHelper
import localization.LocalizationService
import modifier.Alignments
import modifier.ModifierMaterializer
import modifier.UiModifier
import node.UiNode
import app.providers2.ZendaBexKeys
import providers.MapsPeopleSearchPlaceholder
import resources.PainterResources
import style.TextAlignment
import units.TextUnits

class SearchFieldContent(
    @JvmField val query: State2,
    @JvmField val onQueryChange: (String) -> Unit
) : ((Composer, Int) -> Any?, Composer, Int) -> Unit {
    override fun invoke(innerTextField: (Composer, Int) -> Any?, c: Composer, flags: Int) {
        // When the bits under mask 6 are 0, innerTextField's change state is unknown, so it is
        // checked here: 4 means changed, 2 means unchanged. For example, flags 0 with an unchanged
        // lambda gives dirty 2.
        val dirty = if ((flags and 6) == 0) flags or (if (c.changedInstance(innerTextField)) 4 else 2) else flags
        // The first argument is false only when dirty masked with 0x13 equals 18. Otherwise the
        // group is skipped to its end.
        if (c.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
            // Row: search icon, text field box, clear icon
            val container = androidx.compose.foundation.layout.b_2.c
            // The row places its children from the start and centres them vertically.
            val rowPolicy = RowLayout.measurePolicy(Arrangements.start, Alignments.Defaults.centerVertically, c, 0)
            val rowKeyHash = c.compoundKeyHash().hashCode()
            val rowLocals = c.currentLocals()
            val rowModifier = ModifierMaterializer.materialize(c, container)
            val createNode = UiNode.Setters.create
            // A node cannot be emitted without an applier: the error is reported and then an
            // exception is thrown, so nothing below runs.
            if (c.applier() == null) {
                ComposerErrors.invalidApplier()
                throw NullPointerException()
            }
            c.startReusableNode()
            // On first insertion a new node is created; on recomposition the existing node is
            // reused and only its properties are updated.
            if (c.inserting()) {
                c.createNode(createNode)
            } else {
                c.useNode()
            }
            ComposerUpdater.set(c, rowPolicy, UiNode.Setters.setMeasurePolicy)
            ComposerUpdater.set(c, rowLocals, UiNode.Setters.setLocals)
            ComposerUpdater.setKeyHash(c, rowKeyHash, UiNode.Setters.setKeyHash)
            ComposerUpdater.initialize(c, UiNode.Setters.initNode)
            ComposerUpdater.set(c, rowModifier, UiNode.Setters.setModifier)
            val searchIcon = PainterResources.painter(R.drawable.ic_search, c)
            val searchPanel = ZendaBexKeys.map.searchPanel
            val searchField = searchPanel.searchField
            val iconColor = searchField.resolveTextColor(c)
            // The 6f inset goes on the side of each icon that faces the text box: the third
            // argument for the leading icon and the first for the trailing one.
            val padding = 8f
            val innerPadding = 6f
            val modifierRoot = UiModifier.Root.INSTANCE
            IconComponents.icon(
                searchIcon,
                null,
                Paddings.padding(modifierRoot, padding, padding, innerPadding, padding).then(WeightModifier()),
                iconColor,
                c,
                56,
                0
            )
            // Checks that the weight given to LayoutWeight below is positive; with 1.0f the check
            // passes.
            if (!(1.0f > 0.0)) {
                Preconditions.illegalArgument("invalid weight; must be greater than zero")
            }
            // Box holding the text field and its placeholder
            val boxModifier = LayoutWeight(1.0f, true).then(WeightModifier())
            val contentAlignment = Alignments.Defaults.centerStart
            val boxPolicy = BoxLayout.measurePolicy(contentAlignment, false)
            val boxKeyHash = c.compoundKeyHash().hashCode()
            val boxLocals = c.currentLocals()
            val boxMaterialized = ModifierMaterializer.materialize(c, boxModifier)
            if (c.applier() == null) {
                ComposerErrors.invalidApplier()
                throw NullPointerException()
            }
            c.startReusableNode()
            if (c.inserting()) {
                c.createNode(createNode)
            } else {
                c.useNode()
            }
            ComposerUpdater.set(c, boxPolicy, UiNode.Setters.setMeasurePolicy)
            ComposerUpdater.set(c, boxLocals, UiNode.Setters.setLocals)
            ComposerUpdater.setKeyHash(c, boxKeyHash, UiNode.Setters.setKeyHash)
            ComposerUpdater.initialize(c, UiNode.Setters.initNode)
            ComposerUpdater.set(c, boxMaterialized, UiNode.Setters.setModifier)
            // Masking with 0xe forwards only the bits that describe innerTextField itself; for
            // example, dirty 4 stays 4.
            innerTextField(c, dirty and 0xe)
            // The placeholder is chosen by the length of the current query, so typing a single
            // character hides it.
            val isEmpty = (query.value as String).length == 0
            val emptyMarker = Composer.Empty
            if (isEmpty) {
                // Placeholder shown while the query is empty
                c.startReplaceGroup(-1171167153)
                val str = LocalizationHelper.localize(
                    c.consume(CompositionLocals.localizer) as LocalizationService,
                    "zendabex.map.search.placeholder"
                )
                // Composer.Empty means nothing is stored yet, so the fallback is created once and
                // reused on later recompositions.
                var placeholderFallback = c.rememberedValue()
                if (placeholderFallback === emptyMarker) {
                    placeholderFallback = MapsPeopleSearchPlaceholder()
                    c.updateRememberedValue(placeholderFallback)
                }
                @Suppress("UNCHECKED_CAST")
                val placeholderColor = searchField.resolveColor(
                    "placeholder",
                    placeholderFallback as () -> Any?,
                    c
                )
                // The 16 sp text is aligned centerStart, the same alignment as the box, so the
                // placeholder sits where typed text begins.
                val sp = TextUnits.sp(16)
                TextComponents.text(
                    str,
                    BoxScopeImpl.INSTANCE.align(modifierRoot, contentAlignment),
                    placeholderColor,
                    sp,
                    0L,
                    TextAlignment(5),
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    c,
                    24576,
                    0,
                    261096
                )
            } else {
                c.startReplaceGroup(-1176727809)
            }
            c.endReplaceGroup()
            // This closes the box node; the row node is closed after the clear icon.
            c.endNode()
            // Clear button
            val closeIcon = PainterResources.painter(R.drawable.ic_close, c)
            val closeColor = searchField.resolveTextColor(c)
            // The non-short-circuit or calls changed for both inputs on every pass, which keeps
            // the composer's stored slots in the same order each time.
            val changed = c.changed(query) or c.changed(onQueryChange)
            var clearAction = c.rememberedValue()
            // The reset action is rebuilt when query or onQueryChange changes, so it never holds a
            // stale pair.
            if (changed || clearAction === emptyMarker) {
                clearAction = ZendaBexResetAction(query, onQueryChange)
                c.updateRememberedValue(clearAction)
            }
            // clearAction is passed as the lambda argument of the call that wraps the root
            // modifier, and padding is applied outside that call.
            @Suppress("UNCHECKED_CAST")
            IconComponents.icon(
                closeIcon,
                null,
                Paddings.padding(
                    androidx.compose.foundation.b_2.c(
                        modifierRoot,
                        false,
                        null,
                        null,
                        clearAction as () -> Any?,
                        15
                    ),
                    innerPadding,
                    padding,
                    padding,
                    padding
                ).then(WeightModifier()),
                closeColor,
                c,
                56,
                0
            )
            c.endNode()
        } else {
            // Nothing relevant changed, so the whole row is skipped.
            c.skipToGroupEnd()
        }
    }
}
