package app.zendabex;

import activity.BackDispatcher;
import activity.HostActivity;
import functions.NoArgFunction;
import kotlin.Unit;

public final class ZendaBexDismissAction implements NoArgFunction {

    public final ZendaBexFragment fragment;

    public ZendaBexDismissAction(ZendaBexFragment fragment) {
        this.fragment = fragment;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        ZendaBexFragment.Companion companion = ZendaBexFragment.Companion;
        // This is a silent no-op when the fragment has no host activity or the activity has no
        // back dispatcher.
        HostActivity hostActivity = this.fragment.hostActivity();
        if (hostActivity != null) {
            BackDispatcher dispatcher = hostActivity.backDispatcher();
            if (dispatcher != null) {
                dispatcher.dispatchBack();
            }
        }
        return Unit.INSTANCE;
    }
}
