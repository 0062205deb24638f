/*
 * Names a provider and derives its ServiceAspect key from that name.
 */
package app.defaults

import service.ServiceAspect

data class Provider(
    val name: String
) {
    companion object

    /**
     * Declared outside the constructor, so data-class equality, hashCode and copy use only name.
     */
    val key = ServiceAspect(name)
}
