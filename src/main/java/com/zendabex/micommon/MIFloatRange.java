/*
 * A min and max pair; the location service keeps a location only when its altitude lies within it,
 * both ends included.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

@Keep
public class MIFloatRange {
   float min;
   float max;

   public MIFloatRange(float min, float max) {
      this.min = min;
      this.max = max;
   }

   public float getMax() {
      return this.max;
   }

   public float getMin() {
      return this.min;
   }

   /**
    * Prints as min=0.0,max=5.0 for new MIFloatRange(0, 5).
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("min=");
      builder.append(this.min);
      builder.append(",max=");
      builder.append(this.max);
      return builder.toString();
   }
}
