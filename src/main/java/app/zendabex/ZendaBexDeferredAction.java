/*
 * Performs one of two deferred steps chosen by switchingField. Case 0 returns
 * NavigationUtils.ownerOf for the target as a ZendaBexFragment. Any other value runs the target
 * BannerButton's onTap and returns Unit. If the target's type does not match its branch, a
 * ClassCastException follows.
 */
package app.zendabex;

import app.banner.BannerState;
import app.navigation.NavigationUtils;
import functions.NoArgFunction;
import kotlin.Unit;

public final class ZendaBexDeferredAction implements NoArgFunction {

    public final int switchingField;
    public final Object target;

    public ZendaBexDeferredAction(Object target, int switchingField) {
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
                    return NavigationUtils.ownerOf(fragment);
                }
            default:
                ((BannerState.BannerButton) this.target).onTap.invoke();
                return Unit.INSTANCE;
        }
    }
}
