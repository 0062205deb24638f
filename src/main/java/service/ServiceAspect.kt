/*
 * Name-based service key; data-class equality makes equal names the same aspect.
 */
package service

data class ServiceAspect(val name: String) {

    companion object {}
}
