/*
 * Returns onboarding content chosen by switchingField. A value of 0 gives
 * BitmapScaler.createLazyValue on the fragment. Any other value returns pageData.content from the
 * fragment's data, read as CalrerelLoginOnboardingLayoutData.
 */
package app.filter.ui;

import app.fragment.DataFragment;
import app.calrerel.login2.CalrerelLoginFragment;
import com.allevan.ticketing.providers.calrerel.login.CalrerelLoginOnboardingLayoutData;
import functions.NoArgFunction;

public final class OnboardingLayoutLambda implements NoArgFunction {

    public final int switchingField;
    public final DataFragment fragment;

    public OnboardingLayoutLambda(DataFragment fragment, int switchingField) {
        this.switchingField = switchingField;
        this.fragment = fragment;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.switchingField) {
            case 0:
                return BitmapScaler.createLazyValue((BitmapScaler) this.fragment);
            default:
                {
                    // The cast here, and the one on the data below, throw ClassCastException if
                    // the fragment or its data is not of the expected type.
                    DataFragment loginFragment = (CalrerelLoginFragment) this.fragment;
                    CalrerelLoginFragment.Companion companion = CalrerelLoginFragment.Companion;
                    return ((CalrerelLoginOnboardingLayoutData) loginFragment.getData2()).pageData.content;
                }
        }
    }
}
