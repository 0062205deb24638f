/*
 * Placement callback for a list layout. It places every measured item from two lists into the
 * given PlacementScope, with the same includeAll flag for each item, and then reads the layout
 * state.
 */
package app.screens;

import app.flow.State2;

import functions.OneArgFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;

import measure.Placeable;

public final class ListAction implements OneArgFunction {

    public final State2 layout;
    public final ArrayList whereClause;
    public final Object conditions;
    public final boolean includeAll;

    public ListAction(final State2 layout, final ArrayList whereClause, final List conditions, final boolean includeAll) {
        this.layout = layout;
        this.whereClause = whereClause;
        this.conditions = conditions;
        this.includeAll = includeAll;
    }

    @Override
    public final Object invoke(final Object o) {
        final Placeable.PlacementScope scope = (Placeable.PlacementScope) o;
        // Flag the scope while the items are placed
        scope.inPlacement = true;
        final ArrayList whereClause = this.whereClause;
        final int size = whereClause.size();
        // Items in whereClause are placed before those in conditions. conditions is stored as
        // Object and cast to a List only at use.
        for (int i = 0; i < size; ++i) {
            ((MeasuredItem) whereClause.get(i)).place(scope, this.includeAll);
        }
        final Object conditions = this.conditions;
        final int size2 = ((Collection) conditions).size();
        for (int j = 0; j < size2; ++j) {
            ((MeasuredItem) ((List) conditions).get(j)).place(scope, this.includeAll);
        }
        final Unit instance = Unit.INSTANCE;
        // The flag is cleared before the state read, so that read happens with inPlacement false.
        scope.inPlacement = false;
        // The returned value is discarded; only the read itself takes place here.
        this.layout.getValue();
        return Unit.INSTANCE;
    }
}
