/*
 * Binding callback that captures a lazy column's configuration: modifier, DragState, PaddingSpec,
 * vertical arrangement, horizontal alignment, fling behavior, a boolean, scroll effect and content
 * function. On invoke it forwards all of it, with the Composer, to LazyLists.lazyColumn.
 */
package app.screens;

import effects.ScrollEffect;

import flow.ChangedFlags;
import androidx.compose.runtime.Composer;

import functions.BindingFactory;
import functions.OneArgFunction;

import gestures.FlingBehavior;

import kotlin.Unit;

import layout.Arrangement;
import layout.PaddingSpec;

import ui.Alignment;
import ui.Modifier;

public final class SchedulerFunction implements BindingFactory {

    public final Modifier scope;
    public final DragState value;
    /**
     * Padding here is a PaddingSpec, whereas the row callback in ScheduleAction2 takes
     * PaddingValues.
     */
    public final PaddingSpec volume2color;
    public final Arrangement.Vertical _scope;
    public final Alignment.Horizontal image;
    public final FlingBehavior source;
    public final boolean material;
    public final ScrollEffect shape;
    public final OneArgFunction action;

    public SchedulerFunction(
            final Modifier scope,
            final DragState value,
            final PaddingSpec volume2color,
            final Arrangement.Vertical _scope,
            final Alignment.Horizontal image,
            final FlingBehavior source,
            final boolean material,
            final ScrollEffect shape,
            final OneArgFunction action,
            final int flags) {
        // Values are captured once and invoke never changes them, so each invoke forwards the same
        // values.
        this.scope = scope;
        this.value = value;
        this.volume2color = volume2color;
        this._scope = _scope;
        this.image = image;
        this.source = source;
        this.material = material;
        this.shape = shape;
        this.action = action;
    }

    /**
     * o must be a Composer and o2 is never read. The flag value passed on is fixed here, not
     * taken from the caller.
     */
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composerHost = (Composer) o;
        // 385 is 0x181, so update receives bits 0, 7 and 8 set, unlike the constant 1 used for the
        // row.
        LazyLists.lazyColumn(this.scope, this.value, this.volume2color, this._scope, this.image, this.source, this.material, this.shape, this.action, composerHost, ChangedFlags.update(385));
        return Unit.INSTANCE;
    }
}
