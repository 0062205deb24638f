/*
 * Lifecycle of a location source, from not initialized to available or not.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

@Keep
public enum MILocationSourceStatus {
   NOT_INITIALIZED,
   INITIALISING,
   AVAILABLE,
   UNAVAILABLE,
}
