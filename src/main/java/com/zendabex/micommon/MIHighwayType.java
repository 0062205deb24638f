/*
 * Twelve kinds of way, from footways and steps to elevators and ladders.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

@Keep
public enum MIHighwayType {
   UNCLASSIFIED,
   FOOTWAY,
   RESIDENTIAL,
   SERVICE,
   RAMP,
   STEPS,
   ESCALATOR,
   TRAVELATOR,
   ELEVATOR,
   WHEELCHAIRRAMP,
   WHEELCHAIRLIFT,
   LADDER,
}
