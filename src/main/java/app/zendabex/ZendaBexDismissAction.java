/*
 * Acts as a back press by calling onBackPressed on the host activity's OnBackPressedDispatcher. If
 * the fragment has no activity or the dispatcher is null, nothing happens and Unit is still
 * returned.
 */
package app.zendabex;

import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.FragmentActivity;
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
        FragmentActivity hostActivity = this.fragment.getActivity();
        if (hostActivity != null) {
            OnBackPressedDispatcher dispatcher = hostActivity.getOnBackPressedDispatcher();
            if (dispatcher != null) {
                dispatcher.onBackPressed();
            }
        }
        return Unit.INSTANCE;
    }
}
