/*
 * Binding callback that captures the full configuration of a lazy list, including horizontal and
 * vertical arrangement and alignment plus three ints, and passes it with the Composer to
 * LazyListLayouts.lazyList. Unlike the row and column callbacks, it builds the flags from its own
 * fields: message with bit 0 forced on, vertical unchanged, and cancel passed straight through.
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

public final class ScreenAction implements BindingFactory {

    public final Modifier scope;
    public final DragState button;
    public final PaddingValues content;
    public final boolean image;
    public final FlingBehavior background;
    public final boolean foreground;
    public final ScrollEffect shape;
    /**
     * The horizontal and vertical variants of both alignment and arrangement are all stored and
     * forwarded. lazyList decides which of them it uses.
     */
    public final Alignment.Vertical source;
    public final Arrangement.Horizontal arrangement;
    public final Alignment.Horizontal value;
    public final Arrangement.Vertical horizontal;
    public final OneArgFunction _scope;
    public final int message;
    public final int vertical;
    public final int cancel;

    /**
     * Unlike the sibling callbacks, this constructor keeps all three trailing ints as fields,
     * because invoke needs them.
     */
    public ScreenAction(
            final Modifier scope,
            final DragState button,
            final PaddingValues content,
            final boolean image,
            final FlingBehavior background,
            final boolean foreground,
            final ScrollEffect shape,
            final Alignment.Vertical source,
            final Arrangement.Horizontal arrangement,
            final Alignment.Horizontal value,
            final Arrangement.Vertical horizontal,
            final OneArgFunction _scope,
            final int message,
            final int vertical,
            final int cancel) {
        this.scope = scope;
        this.button = button;
        this.content = content;
        this.image = image;
        this.background = background;
        this.foreground = foreground;
        this.shape = shape;
        this.source = source;
        this.arrangement = arrangement;
        this.value = value;
        this.horizontal = horizontal;
        this._scope = _scope;
        this.message = message;
        this.vertical = vertical;
        this.cancel = cancel;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composerHost = (Composer) o;
        // message | 0x1 sets the lowest bit, so message 6 becomes 7 and message 7 stays 7. cancel
        // is passed raw, not through ChangedFlags.update.
        LazyListLayouts.lazyList(this.scope, this.button, this.content, this.image, this.background, this.foreground, this.shape, this.source, this.arrangement, this.value, this.horizontal, this._scope, composerHost, ChangedFlags.update(this.message | 0x1), ChangedFlags.update(this.vertical), this.cancel);
        return Unit.INSTANCE;
    }
}
