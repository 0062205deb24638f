/*
 * Composable body that emits two nested layout nodes by hand: an outer padded, animated box and,
 * inside it, a column with the location header and the wayfinding body. Each node follows the same
 * steps: read the key hash and local map, materialize the modifier, check the applier, start or
 * reuse the node, then set the measure policy, local map and key hash, run the node check, and set
 * the modifier.
 */
package app.zendabex;

import androidx.compose.ui.node.e_2$a;
import animation.AnimatedModifiers;
import androidx.compose.runtime.Composer;
import app.flow.ComposerSupport;
import app.flow.ComposerUpdater;
import app.flow.SlotTable;
import com.allevan.zendabex.map.viewmodel.ZendaBexAction;
import com.allevan.zendabex.map.viewmodel.ZendaBexState;
import functions.BindingFactory;
import functions.OneArgFunction;
import kotlin.Unit;
import layout.Arrangements;
import layout.BoxPolicies;
import layout.ColumnPolicies;
import layout.ColumnPolicy;
import layout.PaddingModifier;
import measure.LayoutPolicy;
import ui.ModifierMaterializer;
import ui.UiAlignment;
import ui.UiModifier;
import uinode.UiNode;

public final class ZendaBexWayfindingContent implements BindingFactory {

    public final ZendaBexState.WayfindingState state;
    public final OneArgFunction onAction;

    public ZendaBexWayfindingContent(ZendaBexState.WayfindingState state, OneArgFunction onAction) {
        this.state = state;
        this.onAction = onAction;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // The body runs only when shouldExecute agrees; changed=2 passes false as its first
        // argument. Otherwise the group is skipped whole.
        if (composerHost.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Padded box holding a column with the location header and the wayfinding body.
            float horizontalPadding = 8;
            UiModifier.Companion emptyModifier = UiModifier.Companion.INSTANCE;
            // Padding is applied to the empty modifier first, and AnimatedModifiers.animated wraps
            // the result. The 8 value fills two positions, 16 and 0 fill one each, and the final 8
            // is passed as given.
            UiModifier boxModifier = AnimatedModifiers.animated(PaddingModifier.padding(emptyModifier, horizontalPadding, 16, horizontalPadding, 0.0F, 8));
            LayoutPolicy boxPolicy = BoxPolicies.boxPolicy(UiAlignment.Companion.topStart, false);
            // Long.hashCode folds the 64-bit key into an int as high XOR low; for example,
            // 0x1_0000_0002 gives 3.
            int boxKeyHash = Long.hashCode(composerHost.compoundKeyHash());
            SlotTable boxLocalMap = composerHost.currentLocalMap();
            UiModifier boxMaterialized = ModifierMaterializer.materialize(composerHost, boxModifier);
            e_2$a nodeFactory = UiNode.Companion.nodeFactory;
            // A null applier makes ComposerSupport.invalidApplier run and the method end in a
            // throw, so no node is started.
            if (composerHost.applier() == null) {
                ComposerSupport.invalidApplier();
                throw null;
            }
            composerHost.startReusableNode();
            // While inserting, a new node is built from nodeFactory. Otherwise the existing node
            // at this position is reused, and the setters below apply the values to it.
            if (composerHost.inserting()) {
                composerHost.createNode(nodeFactory);
            } else {
                composerHost.useNode();
            }
            UiNode.Companion.MeasurePolicySetter setMeasurePolicy = UiNode.Companion.setMeasurePolicy;
            ComposerUpdater.set(composerHost, boxPolicy, setMeasurePolicy);
            UiNode.Companion.LocalMapSetter setLocalMap = UiNode.Companion.setLocalMap;
            ComposerUpdater.set(composerHost, boxLocalMap, setLocalMap);
            Integer boxKeyHashValue = boxKeyHash;
            UiNode.Companion.KeyHashSetter setKeyHash = UiNode.Companion.setKeyHash;
            ComposerUpdater.setKeyHash(composerHost, boxKeyHashValue, setKeyHash);
            UiNode.Companion.NodeCheck checkNode = UiNode.Companion.checkNode;
            ComposerUpdater.init(composerHost, checkNode);
            UiNode.Companion.ModifierSetter setModifier = UiNode.Companion.setModifier;
            ComposerUpdater.set(composerHost, boxMaterialized, setModifier);
            // The column is started while the box node is still open, which makes it the box's
            // child. It uses top arrangement and start horizontal alignment.
            ColumnPolicy columnPolicy = ColumnPolicies.columnPolicy(Arrangements.top, UiAlignment.Companion.startHorizontal, composerHost, 0);
            // The key hash and local map are read again after the box node has started instead of
            // reusing the box's values. The column's modifier is materialized from the bare empty
            // modifier, without padding or animation.
            int columnKeyHash = Long.hashCode(composerHost.compoundKeyHash());
            SlotTable columnLocalMap = composerHost.currentLocalMap();
            UiModifier columnMaterialized = ModifierMaterializer.materialize(composerHost, emptyModifier);
            if (composerHost.applier() == null) {
                ComposerSupport.invalidApplier();
                throw null;
            }
            composerHost.startReusableNode();
            if (composerHost.inserting()) {
                composerHost.createNode(nodeFactory);
            } else {
                composerHost.useNode();
            }
            // The column reuses nodeFactory and the box's setter objects; only the values passed
            // differ.
            ComposerUpdater.set(composerHost, columnPolicy, setMeasurePolicy);
            ComposerUpdater.set(composerHost, columnLocalMap, setLocalMap);
            ComposerUpdater.setKeyHash(composerHost, columnKeyHash, setKeyHash);
            ComposerUpdater.init(composerHost, checkNode);
            ComposerUpdater.set(composerHost, columnMaterialized, setModifier);
            ZendaBexState.WayfindingState state = this.state;
            ZendaBexState.WayfindingState.Location origin = state.origin;
            ZendaBexState.WayfindingState.Location destination = state.destination;
            ZendaBexAction headerAction = state.headerAction;
            OneArgFunction onAction = this.onAction;
            // Calling the header and then the body makes them the column's first and second
            // children. The header gets only origin, destination and headerAction, while the body
            // gets the whole state.
            NavigationPanelKt.locationHeader(origin, destination, headerAction, onAction, composerHost, 0);
            NavigationPanelKt.wayfindingBody(state, onAction, composerHost, 0);
            // The first endNode closes the column and the second closes the box, matching the two
            // startReusableNode calls above.
            composerHost.endNode();
            composerHost.endNode();
        } else {
            composerHost.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
