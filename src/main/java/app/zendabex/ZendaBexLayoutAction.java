/*
 * Performs one of two layout-related steps chosen by switchingField. Case 0 returns
 * NavigationUtils.defaultsOf for the target cast to ZendaBexFragment.
 */
package app.zendabex;

import androidx.compose.ui.node.e_2;
import app.navigation.NavigationUtils;
import functions.NoArgFunction;
import kotlin.Unit;
import nodes.NodeHandle;
import uinode.NodeLookup;
import uinode.NodeOwners;

public final class ZendaBexLayoutAction implements NoArgFunction {

    public final int switchingField;
    public final Object target;

    public ZendaBexLayoutAction(Object target, int switchingField) {
        this.switchingField = switchingField;
        this.target = target;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.switchingField) {
            case 0:
                {
                    ZendaBexFragment fragment = (ZendaBexFragment) this.target;
                    ZendaBexFragment.Companion companion = ZendaBexFragment.Companion;
                    return NavigationUtils.defaultsOf(fragment);
                }
            default:
                {
                    // Any non-zero switchingField resolves the NodeHandle target to its layout
                    // node. The owner's requestUpdate is called only when that node's N field is
                    // false; otherwise nothing changes and Unit is returned.
                    e_2 layoutNode = NodeLookup.requireLayoutNode((NodeHandle) this.target);
                    if (!layoutNode.N) {
                        NodeOwners.ownerOf(layoutNode).requestUpdate(layoutNode);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
