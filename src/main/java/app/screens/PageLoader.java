/*
 * Prefetch callback that reads the prefetch count from the scope and asks the scope to prefetch
 * that many consecutive indices, starting at editor.
 */
package app.screens;

import functions.OneArgFunction;

import kotlin.Unit;

import lazy.PrefetchScope;

import snapshots.Snapshot;

public final class PageLoader implements OneArgFunction {

    public final DragState holder;
    public final int editor;

    public PageLoader(final DragState holder, final int editor) {
        this.holder = holder;
        this.editor = editor;
    }

    @Override
    public final Object invoke(final Object o) {
        final PrefetchScope prefetchScope = (PrefetchScope) o;
        final Snapshot snapshot = Snapshot.Companion.getCurrent();
        final OneArgFunction observer = (snapshot != null) ? snapshot.getReadObserver() : null;
        // The current snapshot is made non-observable and then restored, along with its saved read
        // observer.
        Snapshot.Companion.restoreNonObservable(snapshot, Snapshot.Companion.makeCurrentNonObservable(snapshot), observer);
        this.holder.prefetchStrategy.getClass();
        final int count = prefetchScope.prefetchCount();
        int n;
        // -1 means no count was given; fall back to two items
        if (count == -1) {
            n = 2;
        }
        else {
            n = count;
        }
        // With count -1 and editor 5 this schedules indices 5 and 6. A count of 0 schedules
        // nothing.
        for (int i = 0; i < n; ++i) {
            prefetchScope.schedulePrefetch(this.editor + i);
        }
        return Unit.INSTANCE;
    }
}
