/*
 * Composable lambda that collects the logout view model's UI state flow. Once a state is present,
 * it renders BitmapScaler.Content with that state and a click action kept in the composer. The two
 * group keys keep the null and non-null branches apart, and B() closes whichever group was opened.
 */
package app.screen.cards;

import app.flow.r_2;

import app.jalsato.TimelineActionProvider;

import aw.k_2;

import kotlin.Unit;

import logout.LogoutState;
import logout.LogoutViewModel;

public final class CardCollectionScreenOnboarding implements tv.p_2 {
    public final LogoutFragment viewModel;

    public CardCollectionScreenOnboarding(LogoutFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composer = (r_2) obj;
        int intValue = ((Number) obj2).intValue();
        k_2<Object>[] delegatedProperties = LogoutFragment.$$delegatedProperties;
        if (composer.A(intValue & 1, (intValue & 3) != 2)) {
            LogoutFragment fragment = this.viewModel;
            LogoutState state = (LogoutState) o5.b_2.a(((LogoutViewModel) fragment.viewModel$delegate.getValue()).uiState.stateFlow, null, composer).getValue();
            // A null state opens an empty group and renders nothing until the flow emits a value.
            if (state == null) {
                composer.J(-952266775);
            } else {
                composer.J(-952266774);
                // When composer.k reports a change for the fragment, or the slot read by f() still
                // holds the r_2.a_2.a marker, a new action is built and stored with C. Otherwise
                // the stored action is reused across recompositions.
                boolean changed = composer.k(fragment);
                Object onClick = composer.f();
                if (changed || onClick == r_2.a_2.a) {
                    onClick = new TimelineActionProvider(fragment, 1);
                    composer.C(onClick);
                }
                BitmapScaler.Content(state, (tv.a_2) onClick, composer, 0);
            }
            composer.B();
        } else {
            composer.s();
        }
        return Unit.INSTANCE;
    }
}
