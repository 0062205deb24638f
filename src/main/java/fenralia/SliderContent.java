/*
 * Holds the sixteen arguments of SliderPainter.draw and repeats that call when it is handed a
 * composer. The arguments are two blocks, a modifier, the slider state, four floats, an outline
 * shape, four packed longs, a BindingFactory, a boolean and an animation spec. The changed value
 * is always updateChangedFlags(55): the force bit plus both bits of the first two parameter slots.
 */
package fenralia;

import kotlin.Unit;

import functions.BindingFactory;
import functions.Function3;

import graphics.OutlineShape;

import lambdas.ComposableBlock;

import runtime.ChangedFlags;
import androidx.compose.runtime.Composer;

import ui.UiModifier;

public final class SliderContent implements BindingFactory {
    public final ComposableBlock state;
    public final UiModifier modifier;
    public final SliderState sliderState;
    public final float offset;
    public final float buttonPadding;
    public final OutlineShape contentPadding;
    public final long edge;
    public final long width;
    public final float height;
    public final float amount;
    /**
     * Holds the constructor's label argument, a BindingFactory passed unchanged to the painter.
     */
    public final BindingFactory alpha;
    public final boolean contentAlignment;
    public final Function3 animationSpec;
    public final long activeColor;
    public final long inactiveColor;
    public final ComposableBlock trailing;

    /**
     * Field names do not follow parameter order or meaning; e.g. edge receives l3, width receives
     * l2, and contentAlignment receives the boolean l1.
     */
    public SliderContent(ComposableBlock block, UiModifier modifier, SliderState sliderState, float v, float f, OutlineShape shape,
                         long l3, long l2, float v1, float f2, BindingFactory label, boolean l1,
                         Function3 animationSpec, long l11, long l21, ComposableBlock trailing, int i) {
        this.state = block;
        this.modifier = modifier;
        this.sliderState = sliderState;
        this.offset = v;
        this.buttonPadding = f;
        this.contentPadding = shape;
        this.edge = l3;
        this.width = l2;
        this.height = v1;
        this.amount = f2;
        this.alpha = label;
        this.contentAlignment = l1;
        this.animationSpec = animationSpec;
        this.activeColor = l11;
        this.inactiveColor = l21;
        this.trailing = trailing;
    }

    @Override
    public final Object invoke(Object o, Object o2)
    {
        Composer composer = (Composer) o;
        int flags = ChangedFlags.updateChangedFlags(55);
        SliderPainter.draw(this.state, this.modifier, this.sliderState, this.offset, this.buttonPadding, this.contentPadding, this.edge, this.width, this.height, this.amount, this.alpha, this.contentAlignment, this.animationSpec, this.activeColor, this.inactiveColor, this.trailing, composer, flags);
        return Unit.INSTANCE;
    }
}
