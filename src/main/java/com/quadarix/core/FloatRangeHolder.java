/*
 * Mutable min and max float pair; toFloatRange builds a new MIFloatRange from the current values.
 */
package com.quadarix.core;

import com.zendabex.micommon.MIFloatRange;

class FloatRangeHolder {
    float min;
    float max;

    public FloatRangeHolder(float min, float max) {
        this.min = min;
        this.max = max;
    }
    public MIFloatRange toFloatRange() {
        return new MIFloatRange(min, max);
    }
}
