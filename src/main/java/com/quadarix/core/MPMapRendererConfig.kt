package com.quadarix.core

/**
 * What one render pass draws: the projection of the camera, which derived layers are on, their
 * opacity and how labels and icons collide.
 */
class MPMapRendererConfig(
    val projection: MPIProjection,
    val isClusteringEnabled: Boolean = false,
    val isWallsEnabled: Boolean? = true,
    val isExtrusionsEnabled: Boolean? = true,
    val isFloorPlanEnabled: Boolean? = true,
    val isClipLayerEnabled: Boolean = false,
    val wallOpacity: Float = 1f,
    val extrusionOpacity: Float = 1f,
    val collisionHandling: MPCollisionHandling = MPCollisionHandling.ALLOW_OVERLAP
)
