package com.quadarix.core;

import callbacks.Callback;
import results.ResultItem;

import java.util.ArrayList;

/**
 * Each result is cast to ResultItem and added to the list given at construction, through
 * LocationClusterer.addValue.
 */
public final class ResultAccumulator implements Callback {
    public final ArrayList items;

    public ResultAccumulator(ArrayList items) {
        this.items = items;
    }

    @Override
    public final void onResult(Object result) {
        LocationClusterer.addValue(this.items, (ResultItem) result);
    }
}
