/*
 * One-argument function with two behaviours fixed by shape at construction: wrapping a Length's
 * value in a Dimension, or taking a Prefetcher.Request and returning Unit.
 */
package app.screens;

import functions.OneArgFunction;

import kotlin.Unit;

import lazy.Prefetcher;

import metrics.Length;

import units.Dimension;

public final class ConfigFunction implements OneArgFunction {

    public final int shape;

    public ConfigFunction() {
        this.shape = 1;
    }

    @Override
    public final Object invoke(final Object o) {
        final int i = this.shape;
        // Any nonzero shape takes the Dimension branch. The no-argument constructor sets 1 and the
        // two-argument one sets 0.
        if (i != 0) {
            return new Dimension(((Length) o).value);
        }
        final Prefetcher.Request request = (Prefetcher.Request) o;
        return Unit.INSTANCE;
    }

    public ConfigFunction(final int index, final ListResult result) {
        this.shape = 0;
    }
}
