package com.allevan.lorroren.widgets.ui.widgetcollection.integration

/** The cell layout of a configured widget collection. */
fun toWidgetCollection(data: WidgetCollectionData): WidgetCollectionCellLayoutData = data.toLayoutData()
