package com.quadarix.core;

import com.quadarix.core.errors.MIError;

/**
 * Called with a string result (a cache key, a file path...), or a null result and the error.
 */
public interface StringResultListener {
    void onStringResult(String result, MIError error);
}
