package app.di2

import holders.RootViewHolder

object RootViewHolderRefFactory : (Any) -> Any {
    /**
     * This has the same body as RootViewHolderFactory and builds a RootViewHolder.
     */
    override fun invoke(config: Any): Any =
        RootViewHolder(config as RootViewConfigurationHolder)
}
