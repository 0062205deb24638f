/*
 * Acts as a value factory that yields -1 for any context and as a record handler that emits each
 * visited node unchanged; a static helper appends a formatted field plus a suffix.
 */
package com.mapbox.common;

import com.mapbox.bindgen.RecordUtils;

import t6.RecordNode;

import w9.FactoryContext;
import w9.ValueFactory;

public final class ConnectionStateVisitor implements ValueFactory, RecordNode.Handler2 {
  public static String appendFieldString(String value, String suffix, StringBuilder sb) {
    sb.append(RecordUtils.fieldToString(value));
    sb.append(suffix);
    return sb.toString();
  }

    @Override
    public void visit(RecordNode.Emitter emitter, RecordNode node, boolean gap) {
        emitter.emit(node);
    }

  @Override
  public Object create(FactoryContext context) {
    return -1;
  }
}
