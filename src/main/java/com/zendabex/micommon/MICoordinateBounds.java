/*
 * A box given by its south-west and north-east corners; the location service treats a point as
 * inside when each coordinate lies between the two corners, ends included.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

@Keep
public class MICoordinateBounds {
   MICoordinate southWest;
   MICoordinate northEast;

   public MICoordinateBounds(MICoordinate southWest, MICoordinate northEast) {
      this.southWest = southWest;
      this.northEast = northEast;
   }

   public MICoordinate getNorthEast() {
      return this.northEast;
   }

   public MICoordinate getSouthWest() {
      return this.southWest;
   }

   /**
    * Each corner prints its own text, or null when missing.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("southWest=");
      builder.append(this.southWest);
      builder.append(",northEast=");
      builder.append(this.northEast);
      return builder.toString();
   }
}
