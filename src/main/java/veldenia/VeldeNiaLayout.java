/*
 * Composes a VeldeNia widget from its parameters. When the composer's A call passes, it builds or
 * reuses a click handler, but only if the widget has an onTap route. It then calls VeldeNia with
 * that handler, a fixed modifier and fixed flags.
 */
package veldenia;

import app.flow.r_2;
import com.allevan.lorroren.navigation.route.Route;
import com.allevan.lorroren.widgets.initializer.VeldeNiaWidgetParameters;
import i5.l_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import o1.i;

public final class VeldeNiaLayout implements Function2 {
    public final VeldeNiaWidgetParameters parameters;
    public final VeldeNiaWidgetView owner;
    public final String label;
    public final l_2 action;

    public VeldeNiaLayout(VeldeNiaWidgetView owner, VeldeNiaWidgetParameters parameters, l_2 callback, String label) {
        this.parameters = parameters;
        this.owner = owner;
        this.label = label;
        this.action = callback;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        r_2 composer = (r_2) p1;
        int intValue = ((Integer) p2).intValue();
        // A receives the low bit of the int and whether its two low bits differ from 2. For
        // example, an int of 2 gives 0 and false, and 3 gives 1 and true.
        if (composer.A(intValue & 1, (intValue & 3) != 2)) {
            VeldeNiaWidgetParameters veldeNiaWidgetParameters = this.parameters;
            Route route = veldeNiaWidgetParameters.onTap;
            Function0 rememberedValue;
            // With no onTap route there is no click handler, and VeldeNia receives null.
            if (route == null) {
                // Each branch calls J with its own key and ends with B, so either path makes one J
                // call and one B call.
                composer.J(1260587123);
                composer.B();
                rememberedValue = null;
            } else {
                composer.J(1260587124);
                VeldeNiaWidgetView owner = this.owner;
                // Using bitwise | instead of || makes all five checks run, whatever an earlier one
                // returned, so the composer gets the same sequence of calls on every pass.
                boolean changed = composer.k(owner) | composer.k(veldeNiaWidgetParameters);
                String label = this.label;
                changed = changed | composer.I(label) | composer.I(route);
                l_2 action = this.action;
                changed = composer.k(action) | changed;
                Object cached = composer.f();
                // Rebuild the click handler only when an input changed or nothing is remembered yet
                if (changed || cached == r_2.a_2.a) {
                    // The lambda captures the current owner, parameters, label, route and action,
                    // so a reused handler keeps those values until one of the checks reports a
                    // change.
                    Function0 onClick = () -> VeldeNiaWidgetView.trackClickAndNavigate(owner, veldeNiaWidgetParameters, label, route, action);
                    composer.C(onClick);
                    cached = onClick;
                }
                rememberedValue = (Function0) cached;
                composer.B();
            }
            // The flags are the constant 384 rather than a value derived from the incoming int.
            VeldeNiaKt.VeldeNia(veldeNiaWidgetParameters, rememberedValue, i.a_2.a, composer, 384);
        } else {
            composer.s();
        }
        return Unit.INSTANCE;
    }
}
