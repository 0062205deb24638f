package com.zendabex.micommon;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * A text query: the text and the location properties it is matched against ("name", "aliases",
 * "categories", "description"...).
 */
@Keep
public class MIQuery {
   String query;
   ArrayList<String> queryProperties;

   public MIQuery(String query, ArrayList<String> queryProperties) {
      this.query = query;
      this.queryProperties = queryProperties;
   }

   public String getQuery() {
      return this.query;
   }

   public ArrayList<String> getQueryProperties() {
      return this.queryProperties;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("MIQuery{query=");
      builder.append(this.query);
      builder.append(",queryProperties=");
      builder.append(this.queryProperties);
      builder.append("}");
      return builder.toString();
   }
}
