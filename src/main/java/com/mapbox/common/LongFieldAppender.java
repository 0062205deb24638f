/*
 * Appends a long, boxed and formatted as a record field, followed by a suffix, to a builder.
 */
package com.mapbox.common;

import com.mapbox.bindgen.RecordUtils;

public final class LongFieldAppender {

  public static void appendLongField(long value, String suffix, StringBuilder sb) {
    sb.append(RecordUtils.fieldToString(Long.valueOf(value)));
    sb.append(suffix);
  }
}
