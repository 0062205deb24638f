// Stand-in for the Mapbox SDK (com.mapbox.maps.extension.style.layers.generated): the layer kinds the project
// uses, with the property setters it calls (each stores its style-spec property; see Layer).
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.Layer
import com.mapbox.maps.extension.style.layers.properties.generated.*

class SymbolLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
  // Unlike the SDK's SymbolLayer, this class has only the setters listed here and no typed getters
  // such as iconSize. A value that has been set can be read back only as a raw Value, through
  // getPropertyValue.
  override fun getType() = "symbol"
  fun iconAllowOverlap(iconAllowOverlap: Boolean) = apply { setProperty("icon-allow-overlap", iconAllowOverlap) }
  fun iconAllowOverlap(iconAllowOverlap: Expression) = apply { setProperty("icon-allow-overlap", iconAllowOverlap) }
  fun iconAnchor(iconAnchor: IconAnchor) = apply { setProperty("icon-anchor", iconAnchor) }
  fun iconAnchor(iconAnchor: Expression) = apply { setProperty("icon-anchor", iconAnchor) }
  fun iconIgnorePlacement(iconIgnorePlacement: Boolean) = apply { setProperty("icon-ignore-placement", iconIgnorePlacement) }
  fun iconIgnorePlacement(iconIgnorePlacement: Expression) = apply { setProperty("icon-ignore-placement", iconIgnorePlacement) }
  fun iconImage(iconImage: String) = apply { setProperty("icon-image", iconImage) }
  fun iconImage(iconImage: Expression) = apply { setProperty("icon-image", iconImage) }
  fun iconOpacity(iconOpacity: Double) = apply { setProperty("icon-opacity", iconOpacity) }
  fun iconOpacity(iconOpacity: Expression) = apply { setProperty("icon-opacity", iconOpacity) }
  fun iconOptional(iconOptional: Boolean) = apply { setProperty("icon-optional", iconOptional) }
  fun iconOptional(iconOptional: Expression) = apply { setProperty("icon-optional", iconOptional) }
  fun iconPitchAlignment(iconPitchAlignment: IconPitchAlignment) = apply { setProperty("icon-pitch-alignment", iconPitchAlignment) }
  fun iconPitchAlignment(iconPitchAlignment: Expression) = apply { setProperty("icon-pitch-alignment", iconPitchAlignment) }
  fun iconRotate(iconRotate: Double) = apply { setProperty("icon-rotate", iconRotate) }
  fun iconRotate(iconRotate: Expression) = apply { setProperty("icon-rotate", iconRotate) }
  fun iconRotationAlignment(iconRotationAlignment: IconRotationAlignment) = apply { setProperty("icon-rotation-alignment", iconRotationAlignment) }
  fun iconRotationAlignment(iconRotationAlignment: Expression) = apply { setProperty("icon-rotation-alignment", iconRotationAlignment) }
  fun iconSize(iconSize: Double) = apply { setProperty("icon-size", iconSize) }
  fun iconSize(iconSize: Expression) = apply { setProperty("icon-size", iconSize) }
  fun iconTextFit(iconTextFit: IconTextFit) = apply { setProperty("icon-text-fit", iconTextFit) }
  fun iconTextFit(iconTextFit: Expression) = apply { setProperty("icon-text-fit", iconTextFit) }
  fun iconOffset(iconOffset: List<Double>) = apply { setProperty("icon-offset", iconOffset) }
  fun iconOffset(iconOffset: Expression) = apply { setProperty("icon-offset", iconOffset) }
  fun symbolPlacement(symbolPlacement: SymbolPlacement) = apply { setProperty("symbol-placement", symbolPlacement) }
  fun symbolPlacement(symbolPlacement: Expression) = apply { setProperty("symbol-placement", symbolPlacement) }
  fun symbolSortKey(symbolSortKey: Double) = apply { setProperty("symbol-sort-key", symbolSortKey) }
  fun symbolSortKey(symbolSortKey: Expression) = apply { setProperty("symbol-sort-key", symbolSortKey) }
  fun symbolZElevate(symbolZElevate: Boolean) = apply { setProperty("symbol-z-elevate", symbolZElevate) }
  fun symbolZElevate(symbolZElevate: Expression) = apply { setProperty("symbol-z-elevate", symbolZElevate) }
  fun symbolZOrder(symbolZOrder: SymbolZOrder) = apply { setProperty("symbol-z-order", symbolZOrder) }
  fun symbolZOrder(symbolZOrder: Expression) = apply { setProperty("symbol-z-order", symbolZOrder) }
  fun textAllowOverlap(textAllowOverlap: Boolean) = apply { setProperty("text-allow-overlap", textAllowOverlap) }
  fun textAllowOverlap(textAllowOverlap: Expression) = apply { setProperty("text-allow-overlap", textAllowOverlap) }
  fun textAnchor(textAnchor: TextAnchor) = apply { setProperty("text-anchor", textAnchor) }
  fun textAnchor(textAnchor: Expression) = apply { setProperty("text-anchor", textAnchor) }
  fun textColor(textColor: String) = apply { setProperty("text-color", textColor) }
  fun textColor(textColor: Expression) = apply { setProperty("text-color", textColor) }
  fun textField(textField: String) = apply { setProperty("text-field", textField) }
  fun textField(textField: Expression) = apply { setProperty("text-field", textField) }
  fun textFont(textFont: List<String>) = apply { setProperty("text-font", textFont) }
  fun textFont(textFont: Expression) = apply { setProperty("text-font", textFont) }
  fun textHaloBlur(textHaloBlur: Double) = apply { setProperty("text-halo-blur", textHaloBlur) }
  fun textHaloBlur(textHaloBlur: Expression) = apply { setProperty("text-halo-blur", textHaloBlur) }
  fun textHaloColor(textHaloColor: String) = apply { setProperty("text-halo-color", textHaloColor) }
  fun textHaloColor(textHaloColor: Expression) = apply { setProperty("text-halo-color", textHaloColor) }
  fun textHaloWidth(textHaloWidth: Double) = apply { setProperty("text-halo-width", textHaloWidth) }
  fun textHaloWidth(textHaloWidth: Expression) = apply { setProperty("text-halo-width", textHaloWidth) }
  fun textIgnorePlacement(textIgnorePlacement: Boolean) = apply { setProperty("text-ignore-placement", textIgnorePlacement) }
  fun textIgnorePlacement(textIgnorePlacement: Expression) = apply { setProperty("text-ignore-placement", textIgnorePlacement) }
  fun textJustify(textJustify: TextJustify) = apply { setProperty("text-justify", textJustify) }
  fun textJustify(textJustify: Expression) = apply { setProperty("text-justify", textJustify) }
  fun textKeepUpright(textKeepUpright: Boolean) = apply { setProperty("text-keep-upright", textKeepUpright) }
  fun textKeepUpright(textKeepUpright: Expression) = apply { setProperty("text-keep-upright", textKeepUpright) }
  fun textMaxWidth(textMaxWidth: Double) = apply { setProperty("text-max-width", textMaxWidth) }
  fun textMaxWidth(textMaxWidth: Expression) = apply { setProperty("text-max-width", textMaxWidth) }
  fun textOffset(textOffset: List<Double>) = apply { setProperty("text-offset", textOffset) }
  fun textOffset(textOffset: Expression) = apply { setProperty("text-offset", textOffset) }
  fun textOpacity(textOpacity: Double) = apply { setProperty("text-opacity", textOpacity) }
  fun textOpacity(textOpacity: Expression) = apply { setProperty("text-opacity", textOpacity) }
  fun textOptional(textOptional: Boolean) = apply { setProperty("text-optional", textOptional) }
  fun textOptional(textOptional: Expression) = apply { setProperty("text-optional", textOptional) }
  fun textPitchAlignment(textPitchAlignment: TextPitchAlignment) = apply { setProperty("text-pitch-alignment", textPitchAlignment) }
  fun textPitchAlignment(textPitchAlignment: Expression) = apply { setProperty("text-pitch-alignment", textPitchAlignment) }
  fun textRotate(textRotate: Double) = apply { setProperty("text-rotate", textRotate) }
  fun textRotate(textRotate: Expression) = apply { setProperty("text-rotate", textRotate) }
  fun textRotationAlignment(textRotationAlignment: TextRotationAlignment) = apply { setProperty("text-rotation-alignment", textRotationAlignment) }
  fun textRotationAlignment(textRotationAlignment: Expression) = apply { setProperty("text-rotation-alignment", textRotationAlignment) }
  fun textSize(textSize: Double) = apply { setProperty("text-size", textSize) }
  fun textSize(textSize: Expression) = apply { setProperty("text-size", textSize) }
}

fun symbolLayer(layerId: String, sourceId: String, block: SymbolLayer.() -> Unit = {}) = SymbolLayer(layerId, sourceId).apply(block)

class LineLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
  override fun getType() = "line"
  fun lineCap(lineCap: LineCap) = apply { setProperty("line-cap", lineCap) }
  fun lineCap(lineCap: Expression) = apply { setProperty("line-cap", lineCap) }
  fun lineColor(lineColor: String) = apply { setProperty("line-color", lineColor) }
  fun lineColor(@androidx.annotation.ColorInt lineColor: Int) = lineColor(String.format("rgba(%d, %d, %d, %s)", (lineColor shr 16) and 255, (lineColor shr 8) and 255, lineColor and 255, ((lineColor ushr 24) / 255.0).toString()))
  fun lineColor(lineColor: Expression) = apply { setProperty("line-color", lineColor) }
  fun lineJoin(lineJoin: LineJoin) = apply { setProperty("line-join", lineJoin) }
  fun lineJoin(lineJoin: Expression) = apply { setProperty("line-join", lineJoin) }
  fun lineOpacity(lineOpacity: Double) = apply { setProperty("line-opacity", lineOpacity) }
  fun lineOpacity(lineOpacity: Expression) = apply { setProperty("line-opacity", lineOpacity) }
  fun lineSortKey(lineSortKey: Double) = apply { setProperty("line-sort-key", lineSortKey) }
  fun lineSortKey(lineSortKey: Expression) = apply { setProperty("line-sort-key", lineSortKey) }
  fun lineWidth(lineWidth: Double) = apply { setProperty("line-width", lineWidth) }
  fun lineWidth(lineWidth: Expression) = apply { setProperty("line-width", lineWidth) }
  fun lineDasharray(lineDasharray: List<Double>) = apply { setProperty("line-dasharray", lineDasharray) }
  fun lineDasharray(lineDasharray: Expression) = apply { setProperty("line-dasharray", lineDasharray) }
  fun linePattern(linePattern: String) = apply { setProperty("line-pattern", linePattern) }
  fun linePattern(linePattern: Expression) = apply { setProperty("line-pattern", linePattern) }
}

fun lineLayer(layerId: String, sourceId: String, block: LineLayer.() -> Unit = {}) = LineLayer(layerId, sourceId).apply(block)

class FillLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
  override fun getType() = "fill"
  fun fillColor(fillColor: String) = apply { setProperty("fill-color", fillColor) }
  fun fillColor(fillColor: Expression) = apply { setProperty("fill-color", fillColor) }
  fun fillOpacity(fillOpacity: Double) = apply { setProperty("fill-opacity", fillOpacity) }
  fun fillOpacity(fillOpacity: Expression) = apply { setProperty("fill-opacity", fillOpacity) }
  fun fillSortKey(fillSortKey: Double) = apply { setProperty("fill-sort-key", fillSortKey) }
  fun fillSortKey(fillSortKey: Expression) = apply { setProperty("fill-sort-key", fillSortKey) }
  fun fillOutlineColor(fillOutlineColor: String) = apply { setProperty("fill-outline-color", fillOutlineColor) }
  fun fillOutlineColor(fillOutlineColor: Expression) = apply { setProperty("fill-outline-color", fillOutlineColor) }
}

fun fillLayer(layerId: String, sourceId: String, block: FillLayer.() -> Unit = {}) = FillLayer(layerId, sourceId).apply(block)

class FillExtrusionLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
  override fun getType() = "fill-extrusion"
  fun fillExtrusionColor(fillExtrusionColor: String) = apply { setProperty("fill-extrusion-color", fillExtrusionColor) }
  fun fillExtrusionColor(fillExtrusionColor: Expression) = apply { setProperty("fill-extrusion-color", fillExtrusionColor) }
  fun fillExtrusionHeight(fillExtrusionHeight: Double) = apply { setProperty("fill-extrusion-height", fillExtrusionHeight) }
  fun fillExtrusionHeight(fillExtrusionHeight: Expression) = apply { setProperty("fill-extrusion-height", fillExtrusionHeight) }
  fun fillExtrusionBase(fillExtrusionBase: Double) = apply { setProperty("fill-extrusion-base", fillExtrusionBase) }
  fun fillExtrusionBase(fillExtrusionBase: Expression) = apply { setProperty("fill-extrusion-base", fillExtrusionBase) }
  fun fillExtrusionOpacity(fillExtrusionOpacity: Double) = apply { setProperty("fill-extrusion-opacity", fillExtrusionOpacity) }
  fun fillExtrusionOpacity(fillExtrusionOpacity: Expression) = apply { setProperty("fill-extrusion-opacity", fillExtrusionOpacity) }
}

fun fillExtrusionLayer(layerId: String, sourceId: String, block: FillExtrusionLayer.() -> Unit = {}) = FillExtrusionLayer(layerId, sourceId).apply(block)

class CircleLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
  override fun getType() = "circle"
  fun circleColor(circleColor: String) = apply { setProperty("circle-color", circleColor) }
  fun circleColor(circleColor: Expression) = apply { setProperty("circle-color", circleColor) }
  fun circleEmissiveStrength(circleEmissiveStrength: Double) = apply { setProperty("circle-emissive-strength", circleEmissiveStrength) }
  fun circleEmissiveStrength(circleEmissiveStrength: Expression) = apply { setProperty("circle-emissive-strength", circleEmissiveStrength) }
  fun circleOpacity(circleOpacity: Double) = apply { setProperty("circle-opacity", circleOpacity) }
  fun circleOpacity(circleOpacity: Expression) = apply { setProperty("circle-opacity", circleOpacity) }
  fun circlePitchAlignment(circlePitchAlignment: CirclePitchAlignment) = apply { setProperty("circle-pitch-alignment", circlePitchAlignment) }
  fun circlePitchAlignment(circlePitchAlignment: Expression) = apply { setProperty("circle-pitch-alignment", circlePitchAlignment) }
  fun circlePitchScale(circlePitchScale: CirclePitchScale) = apply { setProperty("circle-pitch-scale", circlePitchScale) }
  fun circlePitchScale(circlePitchScale: Expression) = apply { setProperty("circle-pitch-scale", circlePitchScale) }
  fun circleRadius(circleRadius: Double) = apply { setProperty("circle-radius", circleRadius) }
  fun circleRadius(circleRadius: Expression) = apply { setProperty("circle-radius", circleRadius) }
  fun circleStrokeColor(circleStrokeColor: String) = apply { setProperty("circle-stroke-color", circleStrokeColor) }
  fun circleStrokeColor(circleStrokeColor: Expression) = apply { setProperty("circle-stroke-color", circleStrokeColor) }
  fun circleStrokeWidth(circleStrokeWidth: Double) = apply { setProperty("circle-stroke-width", circleStrokeWidth) }
  fun circleStrokeWidth(circleStrokeWidth: Expression) = apply { setProperty("circle-stroke-width", circleStrokeWidth) }
}

fun circleLayer(layerId: String, sourceId: String, block: CircleLayer.() -> Unit = {}) = CircleLayer(layerId, sourceId).apply(block)

class ModelLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
  override fun getType() = "model"
  fun modelId(modelId: String) = apply { setProperty("model-id", modelId) }
  fun modelId(modelId: Expression) = apply { setProperty("model-id", modelId) }
  fun modelRotation(modelRotation: List<Double>) = apply { setProperty("model-rotation", modelRotation) }
  fun modelRotation(modelRotation: Expression) = apply { setProperty("model-rotation", modelRotation) }
  fun modelScale(modelScale: List<Double>) = apply { setProperty("model-scale", modelScale) }
  fun modelScale(modelScale: Expression) = apply { setProperty("model-scale", modelScale) }
  fun modelType(modelType: ModelType) = apply { setProperty("model-type", modelType) }
  fun modelType(modelType: Expression) = apply { setProperty("model-type", modelType) }
  fun modelOpacity(modelOpacity: Double) = apply { setProperty("model-opacity", modelOpacity) }
  fun modelOpacity(modelOpacity: Expression) = apply { setProperty("model-opacity", modelOpacity) }
}

fun modelLayer(layerId: String, sourceId: String, block: ModelLayer.() -> Unit = {}) = ModelLayer(layerId, sourceId).apply(block)

class ClipLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
  override fun getType() = "clip"
  fun clipLayerScope(clipLayerScope: List<String>) = apply { setProperty("clip-layer-scope", clipLayerScope) }
  fun clipLayerScope(clipLayerScope: Expression) = apply { setProperty("clip-layer-scope", clipLayerScope) }
  fun clipLayerTypes(clipLayerTypes: List<String>) = apply { setProperty("clip-layer-types", clipLayerTypes) }
  fun clipLayerTypes(clipLayerTypes: Expression) = apply { setProperty("clip-layer-types", clipLayerTypes) }
}

fun clipLayer(layerId: String, sourceId: String, block: ClipLayer.() -> Unit = {}) = ClipLayer(layerId, sourceId).apply(block)

class RasterLayer(layerId: String, sourceId: String) : Layer(layerId, sourceId) {
  override fun getType() = "raster"
  fun rasterOpacity(rasterOpacity: Double) = apply { setProperty("raster-opacity", rasterOpacity) }
  fun rasterOpacity(rasterOpacity: Expression) = apply { setProperty("raster-opacity", rasterOpacity) }
}

fun rasterLayer(layerId: String, sourceId: String, block: RasterLayer.() -> Unit = {}) = RasterLayer(layerId, sourceId).apply(block)
