/*
 * Binding callback that captures every argument of a lazy row: modifier, DragState, padding,
 * horizontal arrangement, vertical alignment, fling behavior, a boolean, scroll effect and content
 * function. When invoked with a Composer it replays them into LazyLists.lazyRow.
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
import layout.PaddingValues;

import ui.Alignment;
import ui.Modifier;

public final class ScheduleAction2 implements BindingFactory {

    public final Modifier scope;
    /**
     * Scroll state handed to lazyRow. The column and list callbacks in this package use the same
     * DragState type.
     */
    public final DragState slot;
    public final PaddingValues action;
    public final Arrangement.Horizontal arrangement;
    public final Alignment.Vertical value;
    public final FlingBehavior color;
    public final boolean source;
    public final ScrollEffect shape;
    public final OneArgFunction _scope;

    public ScheduleAction2(
            final Modifier scope,
            final DragState slot,
            final PaddingValues action,
            final Arrangement.Horizontal arrangement,
            final Alignment.Vertical value,
            final FlingBehavior color,
            final boolean source,
            final ScrollEffect shape,
            final OneArgFunction _scope,
            final int flags) {
        // Fields are final and set once, so every invoke renders the row with the same captured
        // configuration.
        this.scope = scope;
        this.slot = slot;
        this.action = action;
        this.arrangement = arrangement;
        this.value = value;
        this.color = color;
        this.source = source;
        this.shape = shape;
        this._scope = _scope;
    }

    /**
     * o must be a Composer and o2 is not read. It always passes ChangedFlags.update(1) instead
     * of any incoming value.
     */
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composerHost = (Composer) o;
        // The Composer follows the nine captured values and comes before the flags, the order
        // lazyRow takes.
        LazyLists.lazyRow(this.scope, this.slot, this.action, this.arrangement, this.value, this.color, this.source, this.shape, this._scope, composerHost, ChangedFlags.update(1));
        return Unit.INSTANCE;
    }
}
