/*
 * Supplies the host screen's service registry on demand.
 */
package app.di6

import app.filter.ui.FilterScreen

private class ServiceSupplier(private val host: FilterScreen) : () -> Any {
    /**
     * Reads `host.services.serviceRegistry` each time, not once at construction.
     */
    override fun invoke(): Any = host.services.serviceRegistry
}
