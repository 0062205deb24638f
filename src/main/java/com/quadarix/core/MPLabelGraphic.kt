/*
 * Holds a label's background image name with its stretch and content arrays as Gson fields, and
 * notifies registered listeners whenever the background image is reassigned. Equality and hashing
 * compare array contents, not array references.
 */
package com.quadarix.core

import com.google.gson.annotations.SerializedName

internal class MPLabelGraphic internal constructor(
    backgroundImage: String,
    @SerializedName("stretchX")
    val stretchX: Array<IntArray>,
    @SerializedName("stretchY")
    val stretchY: Array<IntArray>,
    @SerializedName("content")
    val content: IntArray) {

    /**
     * Created only on first use by ensureListeners.
     */
    private var listeners: MutableList<MPReadyListener>? = null

    @SerializedName("backgroundImage")
    var backgroundImage: String = backgroundImage
        set(value) {
            // Listeners fire on every assignment, even with an unchanged value; the initial value
            // from the constructor is stored directly and notifies no one.
            field = value
            // Tell every registered listener that the image changed
            ensureListeners().forEach { it.onResult() }
        }

    private fun ensureListeners(): MutableList<MPReadyListener> {
        return listeners ?: ArrayList<MPReadyListener>().also {
            listeners = it
        }
    }

    fun addImageChangedListener(listener: MPReadyListener) {
        ensureListeners().add(listener)
    }

    fun removeImageChangedListener(listener: MPReadyListener) {
        // Removing a listener never added has no effect, though it still creates the list.
        ensureListeners().remove(listener)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || other.javaClass != MPLabelGraphic::class.java) {
            return false
        }

        other as MPLabelGraphic

        if (backgroundImage != other.backgroundImage) { return false }
        if (!stretchX.contentDeepEquals(other.stretchX)) { return false }
        if (!stretchY.contentDeepEquals(other.stretchY)) { return false }
        if (!content.contentEquals(other.content)) { return false }

        return true
    }

    override fun hashCode(): Int {
        // Combines the same four members that equals compares, with factor 31, so equal objects
        // get equal hashes.
        var result = backgroundImage.hashCode()
        result = result * 31 + stretchX.contentDeepHashCode()
        result = result * 31 + stretchY.contentDeepHashCode()
        result = result * 31 + content.contentHashCode()
        return result
    }
}
