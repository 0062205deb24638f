package com.quadarix.core

/**
 *   State values for the QuadaRix object
 *
 */
public enum class QuadaRixState(public val state: Int) {

    /**
     * The last synchronization attempt failed in some way.
     */
    DATA_SYNCHRONIZATION_ERROR(-1),

    /**
     * QuadaRix is not initialized yet.
     */
    NOT_INITIALIZED(0),

    /**
     * QuadaRix is initializing.
     */
    INITIALIZING(1),

    /**
     * QuadaRix is resolving gateway hostnames for API calls.
     */
    INITIALIZING_RESOLVING_GATEWAY(2),

    /**
     * QuadaRix is resolving the gateway and synchronizing with it.
     */
    INITIALIZING_RESOLVING_GATEWAY_SYNCHRONIZING(3),

    /**
     * QuadaRix has no data synchronized.
     */
    NO_DATA_SYNCHRONIZED(4),

    /**
     * QuadaRix is synchronizing appUserRoles.
     */
    APPUSERROLES_SYNCHRONIZING(5),

    /**
     * QuadaRix is synchronizing LocationsData.
     */
    DATA_SYNCHRONIZING(6),

    /**
     * QuadaRix is ready to use.
     */
    READY(7);

    public companion object {
        /**
         * The when has no else branch, so adding a constant without a name here fails to compile.
         * Each name is the constant name with a STATE_ prefix; the numeric state value plays no
         * part.
         */
        @JvmStatic
        public fun getStateNameDebug(state: QuadaRixState): String = when (state) {
            NOT_INITIALIZED -> "STATE_NOT_INITIALIZED"
            INITIALIZING -> "STATE_INITIALIZING"
            INITIALIZING_RESOLVING_GATEWAY -> "STATE_INITIALIZING_RESOLVING_GATEWAY"
            INITIALIZING_RESOLVING_GATEWAY_SYNCHRONIZING -> "STATE_INITIALIZING_RESOLVING_GATEWAY_SYNCHRONIZING"
            NO_DATA_SYNCHRONIZED -> "STATE_NO_DATA_SYNCHRONIZED"
            APPUSERROLES_SYNCHRONIZING -> "STATE_APPUSERROLES_SYNCHRONIZING"
            DATA_SYNCHRONIZING -> "STATE_DATA_SYNCHRONIZING"
            READY -> "STATE_READY"
            // The error state comes last here although its value, -1, is the lowest; branch order
            // does not matter.
            DATA_SYNCHRONIZATION_ERROR -> "STATE_DATA_SYNCHRONIZATION_ERROR"
        }
    }
}
