package app.zendabex;

import androidx.compose.runtime.Composer;
import functions.BindingFactory;
import lambdas.ComposableLambdas;
import kotlin.Unit;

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
        if (composerHost.shouldExecute(changed & 1, (changed & 3) != 2)) {
            ZendaBexFragment zendaBexFragment = this.fragment;
            zendaBexFragment.getViewModel().screen.render(ComposableLambdas.remember(468257575, new ZendaBexContentLambda(zendaBexFragment), composerHost), composerHost, 70);
        } else {
            composerHost.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
