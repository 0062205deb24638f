/*
 * On each call with a Float, wraps the value in a ValueSetAction for the stored slider model and
 * passes it to Launcher.launch in the stored scope, with null for the next two arguments and 3
 * last.
 */
package fenralia;

import kotlin.Unit;

import app.concurrent.CoroutineScopeRef;

import functions.OneArgFunction;

import launching.Launcher;

public final class LaunchAction implements OneArgFunction {
    public final CoroutineScopeRef scope;
    public final SliderModel model;

    public LaunchAction(CoroutineScopeRef coroutineScopeRef, SliderModel model) {
        this.scope = coroutineScopeRef;
        this.model = model;
    }

    @Override
    public final Object invoke(Object o) {
        float f = (Float) o;
        ValueSetAction action = new ValueSetAction(this.model, f, null);
        Launcher.launch(this.scope, null, null, action, 3);
        return Unit.INSTANCE;
    }
}
