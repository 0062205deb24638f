package app.zendabex;

import androidx.compose.runtime.Composer;
import functions.BindingFactory;
import kotlin.Unit;

public final class ZendaBexContentLambda implements BindingFactory {

    public final ZendaBexFragment fragment;

    public ZendaBexContentLambda(ZendaBexFragment fragment) {
        this.fragment = fragment;
    }

    @Override // functions.BindingFactory
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composerHost = (Composer) composerArg;
        int changed = (Integer) changedArg;
        ZendaBexFragment.Companion companion = ZendaBexFragment.Companion;
        // The body runs only when shouldExecute agrees. Its first argument is false only when the
        // low two bits equal 2, e.g. changed=2 gives false and changed=3 gives true.
        if (composerHost.shouldExecute((changed & 3) != 2, changed & 1)) {
            this.fragment.Content(composerHost, 0);
        } else {
            composerHost.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
