/*
 * Holds the one text string of a plain text widget and returns its plugin-generated serializer
 * through SerializableFormat.
 */
package com.allevan.lorroren.widgets.initializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import serialization.SerializableFormat

@Serializable
data class TextWidgetParameters(
  val text: String
) : SerializableFormat<TextWidgetParameters> {
  companion object;

  override fun serializer2(): KSerializer<TextWidgetParameters> = Companion.serializer()
}
