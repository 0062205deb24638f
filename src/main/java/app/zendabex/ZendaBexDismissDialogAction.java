/*
 * Runs one of two steps picked by switchingField. Case 0 sends OnMapLoaded to the fragment view
 * model's store and returns Unit. Any other value dismisses the SnackbarData target and returns
 * Boolean.TRUE, so callers get different result types from the two branches.
 */
package app.zendabex;

import com.allevan.zendabex.map.viewmodel.ZendaBexAction;
import androidx.compose.material3.SnackbarData;
import functions.NoArgFunction;
import kotlin.Unit;

public final class ZendaBexDismissDialogAction implements NoArgFunction {

    public final int switchingField;
    public final Object target;

    public ZendaBexDismissDialogAction(Object target, int switchingField) {
        this.switchingField = switchingField;
        this.target = target;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.switchingField) {
            case 0:
                {
                    ZendaBexFragment zendaBexFragment = (ZendaBexFragment) this.target;
                    ZendaBexFragment.Companion companion = ZendaBexFragment.Companion;
                    zendaBexFragment.getViewModel().getStore().send(ZendaBexAction.OnMapLoaded.INSTANCE);
                    return Unit.INSTANCE;
                }
            default:
                ((SnackbarData) this.target).dismiss();
                return Boolean.TRUE;
        }
    }
}
