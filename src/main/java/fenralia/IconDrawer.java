/*
 * Captures the ten arguments of IconPainter.draw and repeats that call when it is handed a
 * composer. The arguments are an icon source, a modifier, a size, an outline shape, two packed
 * long values, two floats and a block. The int last given to the constructor is stored in the
 * field named width and is used as the changed mask. That mask is ORed with the force bit 1 before
 * updateChangedFlags.
 */
package fenralia;

import kotlin.Unit;

import functions.BindingFactory;

import graphics.OutlineShape;

import lambdas.ComposableBlock;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;

import ui.UiModifier;

public final class IconDrawer implements BindingFactory {
    public final IconSource state;
    public final UiModifier modifier;
    public final float size;
    public final OutlineShape color;
    public final long thickness;
    public final long contentColor;
    public final float buttonPadding;
    public final float contentPadding;
    public final ComposableBlock edge;
    public final int width;

    public IconDrawer(IconSource iconSource, UiModifier modifier, float size, OutlineShape color, long l, long l1, float verticalPadding, float v1, ComposableBlock block, int i) {
        this.state = iconSource;
        this.modifier = modifier;
        this.size = size;
        this.color = color;
        this.thickness = l;
        this.contentColor = l1;
        this.buttonPadding = verticalPadding;
        this.contentPadding = v1;
        this.edge = block;
        this.width = i;
    }

    @Override
    public final Object invoke(Object o, Object o2)
    {
        Composer composer = (Composer) o;
        int flags = ChangedFlags.updateChangedFlags(this.width | 1);
        IconPainter.draw(this.state, this.modifier, this.size, this.color, this.thickness, this.contentColor, this.buttonPadding, this.contentPadding, this.edge, composer, flags);
        return Unit.INSTANCE;
    }
}
