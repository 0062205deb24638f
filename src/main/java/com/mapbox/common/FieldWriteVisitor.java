/*
 * Record handler that finishes the emitter instead of emitting the visited node, plus a helper
 * that appends a formatted field and a suffix to a builder.
 */
package com.mapbox.common;

import com.mapbox.bindgen.RecordUtils;

import t6.RecordNode;

public final class FieldWriteVisitor implements RecordNode.Handler2 {
    public static void appendField(String value, String suffix, StringBuilder sb) {
        sb.append(RecordUtils.fieldToString(value));
        sb.append(suffix);
    }

    @Override
    public void visit(RecordNode.Emitter emitter, RecordNode node, boolean gap) {
        emitter.finish();
    }
}
