/*
 * Lists the kinds of location detail; the lowercase names Gson uses for JSON match those returned
 * by toString and accepted by fromString.
 */
package com.quadarix.core

import com.google.gson.annotations.SerializedName

enum class MPDetailType {
  @SerializedName("text")
  Text,

  @SerializedName("phone")
  Phone,

  @SerializedName("url")
  URL,

  @SerializedName("email")
  Email,

  @SerializedName("openinghours")
  OpeningHours;

  override fun toString(): String {
    return when (this) {
      Text -> "text"
      Phone -> "phone"
      URL -> "url"
      Email -> "email"
      OpeningHours -> "openinghours"
    }
  }

  companion object {
    /**
     * Unknown strings and null both give null, so callers must handle a missing type.
     */
    fun fromString(value: String?) : MPDetailType? {
      return when(value) {
        "text" -> Text
        "phone" -> Phone
        "url" -> URL
        "email" -> Email
        "openinghours" -> OpeningHours
        else -> null
      }
    }
  }
}
