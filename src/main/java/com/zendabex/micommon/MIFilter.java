/*
 * Bundles query criteria: id lists for groups, locations, types and parents, spatial bounds and
 * geometry, take and skip counts, indoor and outdoor altitude ranges, a depth, and two flags for
 * ignoring status checks. Values are stored exactly as passed and only read back through getters
 * or printed by toString; nothing here applies or validates them. Keep retains the class under
 * code shrinking.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MIFilter {
   /**
    * The lists are kept by reference, so changes a caller makes to a list after construction show
    * through the getters, and a null list stays null.
    */
   ArrayList<Integer> groups;
   ArrayList<Integer> locations;
   ArrayList<Integer> types;
   MICoordinateBounds bounds;
   MIGeometry geometry;
   ArrayList<Integer> parents;
   /**
    * take and skip are plain ints with no range check, so zero or negative values pass through
    * unchanged.
    */
   int take;
   int skip;
   MIFloatRange altitude;
   MIFloatRange outdoorAltitude;
   int depth;
   /**
    * The constructor takes every field, with no overloads or defaults, so each caller must supply
    * both flags.
    */
   boolean ignoreSearchableStatus;
   boolean ignoreActiveToFromStatus;

   public MIFilter(ArrayList<Integer> groups, ArrayList<Integer> locations, ArrayList<Integer> types, MICoordinateBounds bounds, MIGeometry geometry, ArrayList<Integer> parents, int take, int skip, MIFloatRange altitude, MIFloatRange outdoorAltitude, int depth, boolean ignoreSearchableStatus, boolean ignoreActiveToFromStatus) {
      this.groups = groups;
      this.locations = locations;
      this.types = types;
      this.bounds = bounds;
      this.geometry = geometry;
      this.parents = parents;
      this.take = take;
      this.skip = skip;
      this.altitude = altitude;
      this.outdoorAltitude = outdoorAltitude;
      this.depth = depth;
      this.ignoreSearchableStatus = ignoreSearchableStatus;
      this.ignoreActiveToFromStatus = ignoreActiveToFromStatus;
   }

   public MIFloatRange getAltitude() {
      return this.altitude;
   }

   public MICoordinateBounds getBounds() {
      return this.bounds;
   }

   public int getDepth() {
      return this.depth;
   }

   public MIGeometry getGeometry() {
      return this.geometry;
   }

   public ArrayList<Integer> getGroups() {
      return this.groups;
   }

   public boolean getIgnoreActiveToFromStatus() {
      return this.ignoreActiveToFromStatus;
   }

   public boolean getIgnoreSearchableStatus() {
      return this.ignoreSearchableStatus;
   }

   public ArrayList<Integer> getLocations() {
      return this.locations;
   }

   public MIFloatRange getOutdoorAltitude() {
      return this.outdoorAltitude;
   }

   public ArrayList<Integer> getParents() {
      return this.parents;
   }

   public int getSkip() {
      return this.skip;
   }

   public int getTake() {
      return this.take;
   }

   public ArrayList<Integer> getTypes() {
      return this.types;
   }

   /**
    * Prints every field in declaration order inside MIFilter{...}; lists print through
    * ArrayList.toString, for example groups=[1, 2], and null fields print as null.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("MIFilter{groups=");
      builder.append(this.groups);
      builder.append(",locations=");
      builder.append(this.locations);
      builder.append(",types=");
      builder.append(this.types);
      builder.append(",bounds=");
      builder.append(this.bounds);
      builder.append(",geometry=");
      builder.append(this.geometry);
      builder.append(",parents=");
      builder.append(this.parents);
      builder.append(",take=");
      builder.append(this.take);
      builder.append(",skip=");
      builder.append(this.skip);
      builder.append(",altitude=");
      builder.append(this.altitude);
      builder.append(",outdoorAltitude=");
      builder.append(this.outdoorAltitude);
      builder.append(",depth=");
      builder.append(this.depth);
      builder.append(",ignoreSearchableStatus=");
      builder.append(this.ignoreSearchableStatus);
      builder.append(",ignoreActiveToFromStatus=");
      builder.append(this.ignoreActiveToFromStatus);
      builder.append("}");
      return builder.toString();
   }
}
