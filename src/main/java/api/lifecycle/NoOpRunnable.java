/*
 * Shared Runnable whose run does nothing, so INSTANCE can be reused instead of allocating new
 * ones.
 */
package api.lifecycle;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
