/*
 * Builds a new ItemProvider on each call from the current IntervalContent held by matcher, the
 * DragState and the ItemScope, plus a KeyIndexMap over the scroll position's nearest range.
 */
package app.screens;

import flow.ObservedValue;

import functions.NoArgFunction;

import lazy.KeyIndexMap;

import ranges.Span;

public final class ViewStateSupplier implements NoArgFunction {

    public final ObservedValue matcher;
    public final DragState shortcut;
    public final ItemScope match;

    public ViewStateSupplier(final ObservedValue matcher, final DragState shortcut, final ItemScope match) {
        this.matcher = matcher;
        this.shortcut = shortcut;
        this.match = match;
    }

    @Override
    public final Object invoke() {
        final IntervalContent content = (IntervalContent) this.matcher.getValue();
        final DragState shortcut = this.shortcut;
        // The nearest range is read at call time, so the key map follows the current scroll
        // position.
        return new ItemProvider(shortcut, content, this.match, new KeyIndexMap((Span) shortcut.scrollPosition.nearestRange.getValue(), content));
    }
}
