/*
 * Unchecked exception that only carries another throwable as its cause.
 */
package app.util;

public final class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(Throwable th) {
        super(th);
    }
}
