/*
 * Moshi adapter that writes Instant values as ISO-8601 strings and parses them back, in the same
 * format as the Room converter.
 */
package com.ixlalor.pdfkit.internal.data.net.converters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.Instant

internal object InstantAdapter {

  @FromJson
  fun fromJson(json: String): Instant {
    return Instant.parse(json)
  }

  @ToJson
  fun toJson(instant: Instant): String {
    return instant.toString()
  }
}
