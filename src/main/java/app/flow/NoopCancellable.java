/*
 * Implements h_2 with a cancel method that has no effect, however often it is called.
 */
package app.flow;

public final class NoopCancellable implements h_2 {
    @Override
    public final void cancel() {
    }
}
