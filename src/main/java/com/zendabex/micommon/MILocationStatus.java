/*
 * Status flags; search needs SEARCHABLE, and ACTIVE without FORCEINACTIVE.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

@Keep
public enum MILocationStatus {
   ACTIVE,
   FORCEINACTIVE,
   SEARCHABLE,
}
