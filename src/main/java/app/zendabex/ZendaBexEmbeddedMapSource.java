/*
 * Builds a new ActionConfig on every invoke from the three stored callbacks, with
 * SheetVisibility.Hidden as its initial value.
 */
package app.zendabex;

import fenralia.ActionConfig;
import fenralia.SheetVisibility;
import functions.NoArgFunction;
import functions.OneArgFunction;

public final class ZendaBexEmbeddedMapSource implements NoArgFunction {

    public final NoArgFunction positionalThreshold;
    public final NoArgFunction velocityThreshold;
    public final OneArgFunction confirmValueChange;

    public ZendaBexEmbeddedMapSource(NoArgFunction positionalThreshold, NoArgFunction velocityThreshold, OneArgFunction confirmValueChange) {
        this.positionalThreshold = positionalThreshold;
        this.velocityThreshold = velocityThreshold;
        this.confirmValueChange = confirmValueChange;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        SheetVisibility initialValue = SheetVisibility.Hidden;
        NoArgFunction positionalThreshold = this.positionalThreshold;
        NoArgFunction velocityThreshold = this.velocityThreshold;
        OneArgFunction confirmValueChange = this.confirmValueChange;
        // Argument order matters here: a fixed true comes first, then the positional and velocity
        // thresholds, the initial Hidden value, confirmValueChange, and a fixed false.
        return new ActionConfig(true, positionalThreshold, velocityThreshold, initialValue, confirmValueChange, false);
    }
}
