/*
 * Contract for services that are switched on and off by their aspect.
 */
package service

interface ManagedService {

    val aspect: ServiceAspect

    fun setActive(flag: Boolean)
}
