package com.zendabex.micommon;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * A source of index locations, as the location service sees it.
 */
@Keep
public interface MILocationSource {
   int sourceId();

   MILocationSourceStatus status();

   ArrayList<MILocation> getLocations();

   void addLocationsObserver(MILocationsObserver observer);

   void removeLocationsObserver(MILocationsObserver observer);
}
