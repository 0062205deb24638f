/*
 * A latitude and longitude pair with getters only; the location service compares both values
 * directly in its bounds checks.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

@Keep
public class MICoordinate {
   double latitude;
   double longitude;

   public MICoordinate(double latitude, double longitude) {
      this.latitude = latitude;
      this.longitude = longitude;
   }

   public double getLatitude() {
      return this.latitude;
   }

   public double getLongitude() {
      return this.longitude;
   }

   /**
    * Prints as latitude=1.5,longitude=2.0 for new MICoordinate(1.5, 2).
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("latitude=");
      builder.append(this.latitude);
      builder.append(",longitude=");
      builder.append(this.longitude);
      return builder.toString();
   }
}
