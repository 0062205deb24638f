/*
 * Describes a widget that draws a title, and optionally a body, over a named image, with an
 * optional tap route and analytics; the nested Text and OnTap values serialize along with it.
 */
package com.allevan.lorroren.widgets.initializer

import app.color.ColorSerializer
import com.allevan.core.metrics.ItemNameAnalytics
import com.allevan.lorroren.color.Color
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class TextOnImageWidgetParameters(
  val imageName: String,
  val title: Text,
  val body: Text? = null,
  val onTap: OnTap? = null,
  val accessibilityLabel: String? = null
) : SerializableFormat<TextOnImageWidgetParameters> {
  companion object;

  /**
   * Returns the serializer that the serialization plugin generates on the empty companion, so
   * SerializableFormat callers can encode this type.
   */
  override fun serializer2(): KSerializer<TextOnImageWidgetParameters> = Companion.serializer()

  @Serializable
  data class Text(
    val text: String,
    @Serializable(with = ColorSerializer::class)
    val color: Color,
  )

  @Serializable
  data class OnTap(
    val routeLink: String,
    val analytics: ItemNameAnalytics
  )
}
