package app.di2

import holders.RootViewHolder

object RootViewHolderFactory : (Any) -> Any {
    /**
     * config must be a RootViewConfigurationHolder, or the cast throws.
     */
    override fun invoke(config: Any): Any {
        return RootViewHolder(config as RootViewConfigurationHolder)
    }
}
