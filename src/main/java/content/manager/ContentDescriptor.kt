package content.manager

import wy.z0_2

interface ContentDescriptor {

    /**
     * Exposes the state and name through methods only.
     */
    fun state(): z0_2

    fun name(): String
}
