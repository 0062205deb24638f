package app.filter.ui;

import android.view.KeyEvent;
import android.view.View;

import reflect.KProperty;

public final class OnboardingKeyListener implements View.OnKeyListener {

    /**
     * Only a back key-down is consumed. Back key-up and all other keys return false and pass on.
     */
    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        KProperty<Object>[] properties = OnboardingScreen.delegatedProperties;
        // Consumes the back key when it is pressed down.
        return keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
    }
}
