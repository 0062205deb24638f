/*
 * Seven kinds of map object, from POI through venue to asset.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

@Keep
public enum MIBaseType {
   POI,
   VENUE,
   BUILDING,
   FLOOR,
   AREA,
   ROOM,
   ASSET,
}
