/*
 * Holds a single widget collection configuration, exposed read-only as configuration.
 */
package app.widgets3

import com.allevan.lorroren.widgets.WidgetCollectionConfiguration

internal class WidgetConfigHolder(val configuration: WidgetCollectionConfiguration)
