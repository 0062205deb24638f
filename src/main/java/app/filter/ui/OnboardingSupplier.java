/*
 * Supplies a new screen on each call. A switchingField of 0 gives
 * OnboardingScreen.createInstance(), and any other value, such as 1 or -1, gives
 * EventPassFragment.newInstance().
 */
package app.filter.ui;

import eventpass.EventPassFragment;
import functions.NoArgFunction;

public final class OnboardingSupplier implements NoArgFunction {

    public final int switchingField;

    public OnboardingSupplier(int switchingField) {
        this.switchingField = switchingField;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.switchingField) {
            case 0:
                return OnboardingScreen.createInstance();
            default:
                return EventPassFragment.newInstance();
        }
    }
}
