/*
 * Four states that a location source reports, from not initialized through initialising to
 * available or unavailable.
 */
package com.quadarix.core;

public enum MPLocationSourceStatus {
    NOT_INITIALIZED,
    INITIALISING,
    AVAILABLE,
    UNAVAILABLE
}
