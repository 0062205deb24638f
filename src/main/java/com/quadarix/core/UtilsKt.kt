/*
 * Shared helpers for log tags, list statistics and angle conversion.
 */
package com.quadarix.core

import kotlin.math.cos

/**
 * Caps the class simple name at 24 characters; shorter names pass unchanged.
 */
fun getTAG(obj: Any): String {
    val tag = obj.javaClass.simpleName
    val len = tag.length
    return tag.substring(0, (if (len > 24) 24 else len))
}

fun locationListToFloorIndexList(locations: List<MPLocation>): List<Int> =
    locations.map { it.floorIndex }

/**
 * Returns null for an empty list; on a tie, the earliest-seen value wins.
 */
fun <E> List<E>.mode(): E? = groupingBy { it }
    .eachCount()
    .maxByOrNull { it.value }
    ?.key

fun sec(x: Double): Double = 1 / cos(x)

fun toDegrees(radians: Double): Double = radians * 57.29577951308232

fun toRadians(degrees: Double): Double = degrees * 0.017453292519943295
