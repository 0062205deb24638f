package com.quadarix.livedata

import com.quadarix.core.errors.MIError

/** Answer of a live-data state request: the updates, or the error that stopped them. */
fun interface BadgePositionValue {
    fun onResult(updates: List<LiveUpdate>?, error: MIError?)
}
