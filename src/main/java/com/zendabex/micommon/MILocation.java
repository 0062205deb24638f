/*
 * Holds one location record: its own and parent ids, aliases, group ids, a set of MILocationStatus
 * flags, base type, text properties, geometry, altitude, type and source ids, and an indoor flag.
 * All values are set once by the constructor and read through getters, with toString printing
 * every field; Keep retains the class under code shrinking.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.EnumSet;

@Keep
public class MILocation {
   int locationId;
   int parentId;
   /**
    * Collections, including the EnumSet, are stored by reference rather than copied, so later
    * edits by the constructor's caller or by a getter's caller change this object's state.
    */
   ArrayList<String> aliases;
   ArrayList<Integer> groups;
   /**
    * An EnumSet can hold any mix of MILocationStatus values, including none; an empty set prints
    * as [].
    */
   EnumSet<MILocationStatus> status;
   MIBaseType baseType;
   ArrayList<MITextProperty> properties;
   MIGeometry geometry;
   /**
    * altitude is a float while typeId and sourceId are ints; none of them are range-checked.
    */
   float altitude;
   int typeId;
   int sourceId;
   boolean isIndoor;

   public MILocation(int locationId, int parentId, ArrayList<String> aliases, ArrayList<Integer> groups, EnumSet<MILocationStatus> status, MIBaseType baseType, ArrayList<MITextProperty> properties, MIGeometry geometry, float altitude, int typeId, int sourceId, boolean isIndoor) {
      this.locationId = locationId;
      this.parentId = parentId;
      this.aliases = aliases;
      this.groups = groups;
      this.status = status;
      this.baseType = baseType;
      this.properties = properties;
      this.geometry = geometry;
      this.altitude = altitude;
      this.typeId = typeId;
      this.sourceId = sourceId;
      this.isIndoor = isIndoor;
   }

   public ArrayList<String> getAliases() {
      return this.aliases;
   }

   public float getAltitude() {
      return this.altitude;
   }

   public MIBaseType getBaseType() {
      return this.baseType;
   }

   public MIGeometry getGeometry() {
      return this.geometry;
   }

   public ArrayList<Integer> getGroups() {
      return this.groups;
   }

   public boolean getIsIndoor() {
      return this.isIndoor;
   }

   public int getLocationId() {
      return this.locationId;
   }

   public int getParentId() {
      return this.parentId;
   }

   public ArrayList<MITextProperty> getProperties() {
      return this.properties;
   }

   public int getSourceId() {
      return this.sourceId;
   }

   public EnumSet<MILocationStatus> getStatus() {
      return this.status;
   }

   public int getTypeId() {
      return this.typeId;
   }

   /**
    * Output follows declaration order, for example
    * MILocation{locationId=5,parentId=1,aliases=[a],...}, with a float altitude printed like 2.5.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("MILocation{locationId=");
      builder.append(this.locationId);
      builder.append(",parentId=");
      builder.append(this.parentId);
      builder.append(",aliases=");
      builder.append(this.aliases);
      builder.append(",groups=");
      builder.append(this.groups);
      builder.append(",status=");
      builder.append(this.status);
      builder.append(",baseType=");
      builder.append(this.baseType);
      builder.append(",properties=");
      builder.append(this.properties);
      builder.append(",geometry=");
      builder.append(this.geometry);
      builder.append(",altitude=");
      builder.append(this.altitude);
      builder.append(",typeId=");
      builder.append(this.typeId);
      builder.append(",sourceId=");
      builder.append(this.sourceId);
      builder.append(",isIndoor=");
      builder.append(this.isIndoor);
      builder.append("}");
      return builder.toString();
   }
}
