/*
 * Holds one connection between two MINode endpoints, u and v, with a highway type, an integer
 * distance, a context string and a wait time, all set once in the constructor and exposed through
 * getters. Keep retains the class when code shrinking runs, and the fields stay package-private,
 * so only code in this package can change them after construction.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

@Keep
public class MIEdge {
   MINode u;
   MINode v;
   MIHighwayType highwayType;
   int distance;
   String context;
   int waittime;

   public MIEdge(MINode u, MINode v, MIHighwayType highwayType, int distance, String context, int waittime) {
      this.u = u;
      this.v = v;
      this.highwayType = highwayType;
      this.distance = distance;
      this.context = context;
      this.waittime = waittime;
   }

   public String getContext() {
      return this.context;
   }

   public int getDistance() {
      return this.distance;
   }

   public MIHighwayType getHighwayType() {
      return this.highwayType;
   }

   public MINode getU() {
      return this.u;
   }

   public MINode getV() {
      return this.v;
   }

   public int getWaittime() {
      return this.waittime;
   }

   /**
    * Endpoints are printed through MINode.toString, and null fields print as null.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("");
      builder.append(this.u);
      builder.append("");
      builder.append(this.v);
      builder.append(",highwayType=");
      builder.append(this.highwayType);
      builder.append(",distance=");
      builder.append(this.distance);
      builder.append(",context=");
      builder.append(this.context);
      builder.append(",waittime=");
      builder.append(this.waittime);
      return builder.toString();
   }
}
