/*
 * RxJava action that casts each emitted result to an R-tree Entry and hands it, together with the
 * shared items list, to LocationClusterer.collectInto.
 */
package com.quadarix.core;

import com.github.davidmoten.rtree.Entry;

import rx.functions.Action1;

import java.util.ArrayList;

public final class ResultAccumulator implements Action1<Object> {
    public final ArrayList items;

    public ResultAccumulator(ArrayList items) {
        this.items = items;
    }

    @Override
    public final void call(Object result) {
        LocationClusterer.collectInto(this.items, (Entry) result);
    }
}
