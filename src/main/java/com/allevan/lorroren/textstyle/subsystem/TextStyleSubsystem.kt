package com.allevan.lorroren.textstyle.subsystem

/** A node of the text-style tree: its key, under its parent's keys. */
abstract class TextStyleSubsystem(private val parent: TextStyleSubsystem?) {
    abstract fun key(): String

    /** The keys from the root down to this node, e.g. [zendaBex, map, searchPanel]. */
    fun levels(): List<String> = parent?.levels().orEmpty() + key()
}
