package com.quadarix.mapbox.internal

import kotlin.math.min

/** Returns a truncated simple name of a receiver class.
 *  The name is truncated at 24 characters */
internal val Any.TAG: String
    get() {
        // Caps the name at 24 characters; a 30-character name keeps its first 24.
        val gapSize = min(javaClass.simpleName.length, 24)
        return javaClass.simpleName.substring(0 until gapSize)
    }

/** Truthy function changes null boolean values to false and returns their boolean value */
internal fun Boolean?.truthy() = this == true
