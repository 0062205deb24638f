package app.cardcollection;

import app.flow.j3_2;

import app.conditions2.ConditionSetChecker;
import app.dialogs.RouteNavigator;

import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters;

import kotlin.Unit;

import metrics.PermissionsService;

public final class CardCollectionComposable implements tv.p_2 {
    public final RouteNavigator host;
    public final PermissionsService callbacks;
    public final ConditionSetChecker flags;
    public final String title;
    public final CardCollectionWidgetParameters theme;
    public final i5.l_2 loader;
    public final o1.i modifier;
    public final int flags$delegate;

    public CardCollectionComposable(RouteNavigator host, PermissionsService callbacks, ConditionSetChecker flags, String title, CardCollectionWidgetParameters theme, i5.l_2 loader, o1.i modifier, int changedFlags) {
        this.host = host;
        this.callbacks = callbacks;
        this.flags = flags;
        this.title = title;
        this.theme = theme;
        this.loader = loader;
        this.modifier = modifier;
        this.flags$delegate = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        a1.r_2 composer = (a1.r_2) obj;
        ((Number) obj2).intValue();
        int changed = j3_2.d(this.flags$delegate | 1);
        CardCollectionKt.CardCollectionWidget(this.host, this.callbacks, this.flags, this.title, this.theme, this.loader, this.modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
