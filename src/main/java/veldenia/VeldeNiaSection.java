/*
 * Forwards a composition call to VeldeNiaWidgetView.renderContent with the captured owner,
 * parameters, label and action, plus the composer and the incoming int, and returns whatever that
 * call returns.
 */
package veldenia;

import app.flow.r_2;
import com.allevan.lorroren.widgets.initializer.VeldeNiaWidgetParameters;
import i5.l_2;
import kotlin.jvm.functions.Function2;

public final class VeldeNiaSection implements Function2 {
    public final VeldeNiaWidgetView owner;
    public final VeldeNiaWidgetParameters parameters;
    public final String label;
    public final l_2 action;

    public VeldeNiaSection(VeldeNiaWidgetView owner, VeldeNiaWidgetParameters parameters, l_2 callback, String label) {
        this.owner = owner;
        this.parameters = parameters;
        this.label = label;
        this.action = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        r_2 composer = (r_2) p1;
        int intValue = ((Integer) p2).intValue();
        // The int is passed on unchanged, unlike the wrappers that swap in stored flags.
        return VeldeNiaWidgetView.renderContent(this.owner, this.parameters, this.label, this.action, composer, intValue);
    }
}
