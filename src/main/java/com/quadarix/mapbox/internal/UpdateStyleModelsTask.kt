/*
 * Keeps the 3D models in the map style in step with a list of view makers, using the renderer's
 * model3DIds as the record of ids already added. updateStyleModelsTask passes the style that
 * mProvider's callback supplies to updateStyleModels, which removes ids first and then adds the
 * new ones.
 */
package com.quadarix.mapbox.internal

import com.mapbox.maps.Style
import com.quadarix.core.MPViewMaker

internal fun MapRenderer.updateStyleModelsTask(set: Set<String>, list: List<MPViewMaker?>?) {
    mProvider.getStyle { style ->
        updateStyleModels(
            set,
            list,
            this,
            style
        )
    }
}

// Drops the given models from the style, then adds every model of the list not registered yet
private fun updateStyleModels(set: Set<String>, list: List<MPViewMaker?>?, renderer: MapRenderer, style: Style) {
    // Removal runs first so an id found in both set and list is restored: with set {"a"} and a
    // maker whose id is "a", the model is dropped and then added again.
    set.forEach { id ->
        style.removeStyleModel(id)
        // The id is forgotten here as well; otherwise the add pass below would treat it as present
        // and skip it.
        renderer.model3DIds.remove(id)
    }

    // A null list, null makers and makers without a model id are all skipped.
    list?.forEach { maker ->
        if (maker != null) {
            val model3DId = maker.getModel3DId()
            // The contains check stops a duplicate id later in the list from adding the same model
            // twice.
            if (model3DId != null && !renderer.model3DIds.contains(model3DId)) {
                renderer.model3DIds.add(model3DId)
                maker.getModel3DUri()?.let { model3DUri ->
                    style.addStyleModel(model3DId, model3DUri)
                }
            }
        }
    }
}
