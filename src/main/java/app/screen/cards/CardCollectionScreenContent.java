/*
 * Composable lambda that, unless Compose skips it, renders the logout view model's container. It
 * passes the container the onboarding lambda, wrapped by i.b, as its content.
 */
package app.screen.cards;

import app.flow.r_2;

import aw.k_2;

import kotlin.Unit;

import i1.i;

import logout.LogoutViewModel;

public final class CardCollectionScreenContent implements tv.p_2 {
    public final LogoutFragment viewModel;

    public CardCollectionScreenContent(LogoutFragment viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composer = (r_2) obj;
        int intValue = ((Number) obj2).intValue();
        k_2<Object>[] delegatedProperties = LogoutFragment.$$delegatedProperties;
        // Content is emitted only when composer.A returns true for these flag tests. Flags 2 pass
        // 0 and false, while flags 3 pass 1 and true. Otherwise s() skips the group.
        if (composer.A(intValue & 1, (intValue & 3) != 2)) {
            LogoutFragment fragment = this.viewModel;
            ((LogoutViewModel) fragment.viewModel$delegate.getValue()).container.Content(i.b(-237912404, new CardCollectionScreenOnboarding(fragment), composer), composer, 70);
        } else {
            composer.s();
        }
        return Unit.INSTANCE;
    }
}
