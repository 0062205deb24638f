package com.zendabex.micommon;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Told by a source when its locations change: updated locations in full, deleted ones by id.
 */
@Keep
public interface MILocationsObserver {
   void onLocationsUpdated(ArrayList<MILocation> locations, MILocationSource source);

   void onLocationsDeleted(ArrayList<Integer> locationIds, MILocationSource source);
}
