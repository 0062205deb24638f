package app.cardcollection;

import app.flow.j3_2;

import kotlin.Unit;

public final class CardCollectionWrapper implements tv.p_2 {
    public final CardItem state;
    public final tv.p_2 content;

    public CardCollectionWrapper(CardItem state, tv.p_2 content, int changedFlags) {
        this.state = state;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        a1.r_2 composer = (a1.r_2) obj;
        ((Number) obj2).intValue();
        int changed = j3_2.d(1);
        CardCollectionKt.CardItemContent(this.state, this.content, composer, changed);
        return Unit.INSTANCE;
    }
}
