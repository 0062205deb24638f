/*
 * Places the stored item centered in a width by height area, rounding each half of the leftover
 * space with MathUtils.roundToInt.
 */
package fenralia;

import kotlin.Unit;

import functions.OneArgFunction;

import numbers.MathUtils;

import placement.PlacedItem;

public final class CenterAction implements OneArgFunction {
    public final int width;
    public final PlacedItem layout;
    public final int height;

    public CenterAction(int width, int height, PlacedItem layout) {
        this.width = width;
        this.layout = layout;
        this.height = height;
    }

    @Override
    public final Object invoke(Object o) {
        PlacedItem.PlacementScope scope = (PlacedItem.PlacementScope) o;
        PlacedItem layout = this.layout;
        int itemWidth = layout.width;
        // E.g. a width of 100 and an item width of 40 give x = 30; an item wider than the area
        // gives a negative x, such as -10 for a width of 120.
        int x = MathUtils.roundToInt((this.width - itemWidth) / 2.0F);
        int itemHeight = layout.height;
        PlacedItem.PlacementScope.place(scope, layout, x, MathUtils.roundToInt((this.height - itemHeight) / 2.0F));
        return Unit.INSTANCE;
    }
}
