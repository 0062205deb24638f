/*
 * Names one property to sort by and whether the order is ascending, both set once in the
 * constructor; toString gives, for example, MIOrdering{property=name,ascending=true}. Keep retains
 * the class under code shrinking.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

@Keep
public class MIOrdering {
   String property;
   boolean ascending;

   public MIOrdering(String property, boolean ascending) {
      this.property = property;
      this.ascending = ascending;
   }

   public boolean getAscending() {
      return this.ascending;
   }

   public String getProperty() {
      return this.property;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("MIOrdering{property=");
      builder.append(this.property);
      builder.append(",ascending=");
      builder.append(this.ascending);
      builder.append("}");
      return builder.toString();
   }
}
