package app.cardcollection;

import app.flow.j3_2;

import kotlin.Unit;

public final class CardCollectionRenderer implements tv.p_2 {
    public final CardCollectionState state;
    public final tv.p_2 content;
    public final o1.i modifier;
    public final int flags;

    public CardCollectionRenderer(CardCollectionState state, tv.p_2 content, o1.i modifier, int flags) {
        this.state = state;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        a1.r_2 composer = (a1.r_2) obj;
        ((Number) obj2).intValue();
        int changed = j3_2.d(this.flags | 1);
        CardCollectionKt.CardCollectionList(this.state, this.content, this.modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
