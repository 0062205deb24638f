/*
 * A point and a box for one location. The location service tests the point against a filter's
 * bounds and the box against a filter geometry's point, and skips either check when that part is
 * null.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

@Keep
public class MIGeometry {
   MICoordinate position;
   MICoordinateBounds bounds;

   public MIGeometry(MICoordinate position, MICoordinateBounds bounds) {
      this.position = position;
      this.bounds = bounds;
   }

   public MICoordinateBounds getBounds() {
      return this.bounds;
   }

   public MICoordinate getPosition() {
      return this.position;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("position=");
      builder.append(this.position);
      builder.append(",bounds=");
      builder.append(this.bounds);
      return builder.toString();
   }
}
