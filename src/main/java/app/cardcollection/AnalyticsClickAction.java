/*
 * Zero-argument callback that, when run, reads the id and analytics parameters from the held card
 * and passes them, in that order, to a two-argument click handler, then returns Unit.
 */
package app.cardcollection;

import com.allevan.lorroren.widgets.initializer.CardCollectionWidgetParameters;

import kotlin.Unit;

public final class AnalyticsClickAction implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function2 onClick;
    public final CardItem state;

    public AnalyticsClickAction(kotlin.jvm.functions.Function2 onClick, CardItem state) {
        this.onClick = onClick;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        CardItem state = this.state;
        String id = state.id;
        CardCollectionWidgetParameters.Analytics analytics = state.analytics;
        // The handler gets the id first and the analytics second, so a handler written for the
        // reverse order would receive mismatched arguments.
        onClick.invoke(id, analytics);
        return Unit.INSTANCE;
    }
}
