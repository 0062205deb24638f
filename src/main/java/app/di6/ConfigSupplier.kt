/*
 * Supplies the host screen's config on demand.
 */
package app.di6

import app.filter.ui.FilterScreen

private class ConfigSupplier(private val host: FilterScreen) : () -> Any {
    /**
     * Reads `host.services.config` on each call, so later changes are seen.
     */
    override fun invoke(): Any = host.services.config

}
