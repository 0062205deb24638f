package com.quadarix.core;

import com.quadarix.core.errors.MIError;

/**
 * Called with the result of an operation, or a null result and the error.
 */
public interface OnResultAndDataReadyListener<T> {
    void onResult(T result, MIError error);
}
