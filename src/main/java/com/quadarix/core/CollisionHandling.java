package com.quadarix.core;

/**
 * How one location takes part in marker collision: NONE is the normal case (its marker has a
 * collision rect and can be clustered or hidden by others); OVERLAP lets it overlap others.
 */
public enum CollisionHandling {
    NONE,
    OVERLAP
}
