/*
 * Composable body that, unless skipped, hands the fragment view model's tracker a composable that
 * wraps a ZendaBexContentLambda.
 */
package app.zendabex;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import functions.BindingFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ZendaBexTopBarComposable implements BindingFactory {

    public final ZendaBexFragment fragment;

    public ZendaBexTopBarComposable(ZendaBexFragment fragment) {
        this.fragment = fragment;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        int changed = (Integer) changedArg;
        ZendaBexFragment.Companion companion = ZendaBexFragment.Companion;
        // When shouldExecute agrees, the view model's screen renders a remembered
        // ZendaBexContentLambda for this same fragment. Otherwise the group is skipped.
        if (composerHost.shouldExecute((changed & 3) != 2, changed & 1)) {
            ZendaBexFragment zendaBexFragment = this.fragment;
            // composableLambda receives the composer, the fixed key 468257575 and true, and wraps
            // a new ZendaBexContentLambda. Content then gets that lambda, the composer and a fixed
            // 70 as its last argument.
            zendaBexFragment.getViewModel().getTracker().Content((Function2) ComposableLambdaKt.composableLambda(composerHost, 468257575, true, new ZendaBexContentLambda(zendaBexFragment)), composerHost, 70);
        } else {
            composerHost.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
