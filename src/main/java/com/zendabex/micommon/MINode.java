/*
 * Describes one graph node by coordinate, float altitude, integer id and a flag allowing path
 * optimization, all set once in the constructor and read through getters. Keep retains the class
 * under code shrinking, and toString prints the fields in declaration order inside MINode{...},
 * with the position rendered by MICoordinate.toString.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

@Keep
public class MINode {
   MICoordinate position;
   float altitude;
   int nodeId;
   /**
    * Stored exactly as passed; nothing in this class acts on it beyond returning it.
    */
   boolean allowPathOptimization;

   public MINode(MICoordinate position, float altitude, int nodeId, boolean allowPathOptimization) {
      this.position = position;
      this.altitude = altitude;
      this.nodeId = nodeId;
      this.allowPathOptimization = allowPathOptimization;
   }

   public boolean getAllowPathOptimization() {
      return this.allowPathOptimization;
   }

   public float getAltitude() {
      return this.altitude;
   }

   public int getNodeId() {
      return this.nodeId;
   }

   public MICoordinate getPosition() {
      return this.position;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("MINode{position=");
      builder.append(this.position);
      builder.append(",altitude=");
      builder.append(this.altitude);
      builder.append(",nodeId=");
      builder.append(this.nodeId);
      builder.append(",allowPathOptimization=");
      builder.append(this.allowPathOptimization);
      builder.append("}");
      return builder.toString();
   }
}
