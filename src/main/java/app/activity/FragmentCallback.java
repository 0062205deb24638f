/*
 * Reacts to a callback that receives a FragmentManager and an n_2 by reading the host activity's
 * view model and passing the current content version to its readySignal's d. It uses 0 when the
 * app state holds no content, and it always returns Unit.
 */
package app.activity;

import androidx.fragment.app.FragmentManager;

import com.allevan.core.content.manager.Content;

import kotlin.Unit;

import i5.n_2;

import tv.p_2;

import wy.a1_2;

public final class FragmentCallback implements p_2 {
    public final MainActivityBase host;

    public FragmentCallback(MainActivityBase host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        FragmentManager manager = (FragmentManager) first;
        n_2 entry = (n_2) second;
        MainActivityBase this_ = this.host;
        MainViewModel viewModel = this_.getViewModel();
        a1_2 readySignal = viewModel.readySignal;
        Content content = viewModel.appState.d();
        // A null content falls back to version 0, so readySignal's d always gets a number.
        readySignal.d(content != null ? content.version : 0);
        return Unit.INSTANCE;
    }
}
