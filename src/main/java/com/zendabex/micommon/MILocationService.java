/*
 * Sources push their locations into one insertion-ordered map through the observer callbacks, and
 * setGroups fills a separate map read only for category searches. getLocations walks the map once,
 * drops what the filter rejects or the text misses, stably sorts by match score and pages the
 * result. Each public instance method is synchronized on the instance, so a source callback from
 * another thread waits for a running registration or query.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The location index the store queries: it keeps the locations of its registered sources (by
 * location id, the store's priority) and the groups, and answers a query and filter with the
 * matching location ids. Held in memory; it follows the sources through MILocationsObserver.
 */
@Keep
public class MILocationService implements MILocationsObserver {
   /**
    * Keyed by location id; putting an id already present replaces the value but keeps its place,
    * so an updated location keeps its rank among equal scores.
    */
   final LinkedHashMap<Integer, MILocation> locations = new LinkedHashMap<>();
   /**
    * Read only by score, to pull the property values of a location's groups.
    */
   final HashMap<Integer, MIGroup> groups = new HashMap<>();
   final ArrayList<MILocationSource> sources = new ArrayList<>();

   public static MILocationService create() {
      return new MILocationService();
   }

   /**
    * Replaces the registered sources and indexes what each of them holds now.
    */
   public synchronized void registerLocationSources(List<MILocationSource> locationSources) {
      for (MILocationSource source : sources) {
         source.removeLocationsObserver(this);
      }
      sources.clear();
      // Groups survive a registration; only locations are rebuilt from the new sources.
      locations.clear();
      for (MILocationSource source : locationSources) {
         sources.add(source);
         source.addLocationsObserver(this);
         // Seeds the index with what the source holds now; when two sources hold the same id, the
         // later source in the list wins.
         onLocationsUpdated(source.getLocations(), source);
      }
   }

   public synchronized void setGroups(List<MIGroup> groupList) {
      // The whole set is replaced, not merged.
      groups.clear();
      for (MIGroup group : groupList) {
         groups.put(group.groupId, group);
      }
   }

   @Override
   public synchronized void onLocationsUpdated(ArrayList<MILocation> updated, MILocationSource source) {
      if (updated == null) {
         return;
      }
      for (MILocation location : updated) {
         // Updates are merged: ids absent from the list stay in the index until deleted.
         locations.put(location.locationId, location);
      }
   }

   @Override
   public synchronized void onLocationsDeleted(ArrayList<Integer> locationIds, MILocationSource source) {
      if (locationIds == null) {
         return;
      }
      for (Integer id : locationIds) {
         locations.remove(id);
      }
   }

   /**
    * The ids of the locations that pass the filter and match the query text, best text match
    * first (a property starting with the text before one containing it), then in index order.
    * skip and take page the result; take 0 means all.
    */
   public synchronized ArrayList<Integer> getLocations(MIQuery query, MIFilter filter) {
      // Trimmed and lower-cased with the root locale, as each value is in score, so "  CAF "
      // matches "Cafe".
      String text = query != null && query.query != null ? query.query.trim().toLowerCase(Locale.ROOT) : "";
      ArrayList<MILocation> matches = new ArrayList<>();
      final HashMap<Integer, Integer> scores = new HashMap<>();
      for (MILocation location : locations.values()) {
         if (filter != null && !passes(location, filter)) {
            continue;
         }
         // Empty text scores every passing location 0, keeping index order; otherwise query is
         // non-null here because the text came from it.
         int score = text.isEmpty() ? 0 : score(location, text, query.queryProperties);
         if (score < 0) {
            continue;
         }
         scores.put(location.locationId, score);
         matches.add(location);
      }
      // Collections.sort is stable, so scores [1, 0, 1] become [0, 1, 1] with the two 1s in their
      // index order.
      Collections.sort(matches, (a, b) -> scores.get(a.locationId) - scores.get(b.locationId));

      int skip = filter != null ? Math.max(filter.skip, 0) : 0;
      int take = filter != null ? filter.take : 0;
      ArrayList<Integer> ids = new ArrayList<>();
      // take 0 or below means no limit; with 10 matches, skip 4 and take 3 give matches 4, 5 and
      // 6, and skip 10 gives an empty list.
      for (int i = skip; i < matches.size() && (take <= 0 || ids.size() < take); i++) {
         ids.add(matches.get(i).locationId);
      }
      return ids;
   }

   /**
    * Each collection in the filter restricts only when non-empty; a null altitude range or null or
    * all-zero bounds restrict nothing.
    */
   private boolean passes(MILocation location, MIFilter filter) {
      if (!filter.ignoreSearchableStatus && !location.status.contains(MILocationStatus.SEARCHABLE)) {
         return false;
      }
      // A location needs ACTIVE and must lack FORCEINACTIVE, so FORCEINACTIVE wins over ACTIVE.
      if (!filter.ignoreActiveToFromStatus && (location.status.contains(MILocationStatus.FORCEINACTIVE) || !location.status.contains(MILocationStatus.ACTIVE))) {
         return false;
      }
      if (!filter.locations.isEmpty() && !filter.locations.contains(location.locationId)) {
         return false;
      }
      if (!filter.types.isEmpty() && !filter.types.contains(location.typeId)) {
         return false;
      }
      if (!filter.parents.isEmpty() && !filter.parents.contains(location.parentId)) {
         return false;
      }
      if (!filter.groups.isEmpty() && Collections.disjoint(filter.groups, location.groups)) {
         return false;
      }
      // Indoor and outdoor locations use separate ranges; altitude 5 passes min 0, max 5.
      MIFloatRange range = location.isIndoor ? filter.altitude : filter.outdoorAltitude;
      if (range != null && (location.altitude < range.min || location.altitude > range.max)) {
         return false;
      }
      MICoordinate position = location.geometry != null ? location.geometry.position : null;
      if (position != null && !isZero(filter.bounds) && !contains(filter.bounds, position)) {
         return false;
      }
      // Reverse test: the filter geometry's point must lie in the location's own box; a location
      // without a box passes.
      if (filter.geometry != null && !isZero(filter.geometry.bounds) && location.geometry != null
            && location.geometry.bounds != null
            && !contains(location.geometry.bounds, filter.geometry.position)) {
         return false;
      }
      return true;
   }

   /**
    * 0 when a searched property starts with the text, 1 when one contains it, -1 for no match.
    * With no properties given, the name and the aliases are searched.
    */
   private int score(MILocation location, String text, List<String> queryProperties) {
      // An empty list counts as no list.
      List<String> keys = queryProperties != null && !queryProperties.isEmpty() ? queryProperties : java.util.Arrays.asList("name", "aliases");
      ArrayList<String> values = new ArrayList<>();
      for (MITextProperty property : location.properties) {
         if (keys.contains(property.key)) {
            values.add(property.value);
         }
      }
      if (keys.contains("aliases") && location.aliases != null) {
         values.addAll(location.aliases);
      }
      // Adds every property value of each known group, whatever its key; unknown group ids are
      // skipped.
      if (keys.contains("categories") && location.groups != null) {
         for (Integer groupId : location.groups) {
            MIGroup group = groups.get(groupId);
            if (group != null) {
               for (MITextProperty property : group.properties) {
                  values.add(property.value);
               }
            }
         }
      }
      int best = -1;
      for (String value : values) {
         if (value == null) {
            continue;
         }
         String lower = value.toLowerCase(Locale.ROOT);
         // The first prefix match ends the search; for "caf", values ["Le Cafe", "Cafeteria"] give
         // 1 then return 0.
         if (lower.startsWith(text)) {
            return 0;
         }
         if (lower.contains(text)) {
            best = 1;
         }
      }
      return best;
   }

   private static boolean isZero(MICoordinateBounds bounds) {
      return bounds == null || (bounds.southWest.latitude == 0 && bounds.southWest.longitude == 0
            && bounds.northEast.latitude == 0 && bounds.northEast.longitude == 0);
   }

   private static boolean contains(MICoordinateBounds bounds, MICoordinate point) {
      // If the south-west corner holds the larger latitude or longitude, no point is inside.
      return point.latitude >= bounds.southWest.latitude && point.latitude <= bounds.northEast.latitude
            && point.longitude >= bounds.southWest.longitude && point.longitude <= bounds.northEast.longitude;
   }
}
