/*
 * A keyed text value; the location service matches key against query property names and searches
 * value lower-cased, and never reads language.
 */
package com.zendabex.micommon;

import androidx.annotation.Keep;

@Keep
public class MITextProperty {
   String language;
   /**
    * Compared with equals to the query's property names, so "Name" does not match "name".
    */
   String key;
   String value;

   public MITextProperty(String language, String key, String value) {
      this.language = language;
      this.key = key;
      this.value = value;
   }

   public String getKey() {
      return this.key;
   }

   public String getLanguage() {
      return this.language;
   }

   public String getValue() {
      return this.value;
   }

   /**
    * Prints as MITextProperty{language=en,key=name,value=Cafe}.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("MITextProperty{language=");
      builder.append(this.language);
      builder.append(",key=");
      builder.append(this.key);
      builder.append(",value=");
      builder.append(this.value);
      builder.append("}");
      return builder.toString();
   }
}
