package com.quadarix.core;

import com.quadarix.core.errors.MIError;

/**
 * Called with a computed route, or a null route and the error.
 */
public interface OnRouteResultListener {
    void onRouteResult(MPRoute route, MIError error);
}
