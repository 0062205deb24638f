/*
 * Groups reach the location service through setGroups, keyed by groupId. A "categories" text query
 * searches the property values of each group a location names; the service reads neither the
 * aliases nor the status of a group.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.EnumSet;

/**
 * A group of locations (category, venue or building) with its names, for the text search.
 */
@Keep
public class MIGroup {
   /**
    * The key the location service stores the group under; a later group with the same id replaces
    * an earlier one.
    */
   int groupId;
   ArrayList<String> aliases;
   ArrayList<MITextProperty> properties;
   EnumSet<MILocationStatus> status;

   public MIGroup(int groupId, ArrayList<String> aliases, ArrayList<MITextProperty> properties, EnumSet<MILocationStatus> status) {
      this.groupId = groupId;
      this.aliases = aliases;
      this.properties = properties;
      this.status = status;
   }

   public ArrayList<String> getAliases() {
      return this.aliases;
   }

   public int getGroupId() {
      return this.groupId;
   }

   public ArrayList<MITextProperty> getProperties() {
      return this.properties;
   }

   public EnumSet<MILocationStatus> getStatus() {
      return this.status;
   }

   /**
    * Prints as MIGroup{groupId=3,aliases=[a, b],properties=[...],status=[ACTIVE]}.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("MIGroup{groupId=");
      builder.append(this.groupId);
      builder.append(",aliases=");
      builder.append(this.aliases);
      builder.append(",properties=");
      builder.append(this.properties);
      builder.append(",status=");
      builder.append(this.status);
      builder.append("}");
      return builder.toString();
   }
}
