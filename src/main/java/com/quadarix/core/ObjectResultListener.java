package com.quadarix.core;

import com.quadarix.core.errors.MIError;

/**
 * Called with a loader's parsed result, or a null result and the error.
 */
public interface ObjectResultListener {
    void onObjectResult(Object result, MIError error);
}
