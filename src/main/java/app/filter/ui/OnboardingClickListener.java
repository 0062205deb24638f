/*
 * Click listener that ignores the clicked view and, on every click, passes its stored scaler to
 * the static BitmapScaler.handleClick.
 */
package app.filter.ui;

import android.view.View;

public final class OnboardingClickListener implements View.OnClickListener {

    public final BitmapScaler scaler;

    public OnboardingClickListener(BitmapScaler scaler) {
        this.scaler = scaler;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BitmapScaler.handleClick(this.scaler);
    }
}
