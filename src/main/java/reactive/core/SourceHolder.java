/*
 * Keeps a Source, which is a Callback that receives a Subscriber, in a final field; the holder
 * adds no other behaviour.
 */
package reactive.core;

import actions.Callback;

public final class SourceHolder<T> {

    public final Source<T> source;

    public SourceHolder(final Source<T> source) {
        this.source = source;
    }

    public interface Source<T> extends Callback<Subscriber<? super T>> {
    }
}
