package app.screen.cards;

import app.flow.j3_2;
import app.flow.r_2;

import kotlin.Unit;

import logout.LogoutState;

public final class CardCollectionSection implements tv.p_2 {
    public final LogoutState data;
    public final tv.a_2 onClick;

    public CardCollectionSection(LogoutState data, tv.a_2 onClick, int changedFlags) {
        this.data = data;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        r_2 composer = (r_2) obj;
        ((Number) obj2).intValue();
        int changed = j3_2.d(1);
        BitmapScaler.Content(this.data, this.onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
