/*
 * Room type converter that stores Instant columns as ISO-8601 text and parses that text back.
 */
package com.ixlalor.pdfkit.internal.data.db

import androidx.room.TypeConverter
import org.threeten.bp.Instant

internal class InstantConverter {

  @TypeConverter
  fun toInstant(source: String): Instant {
    return Instant.parse(source)
  }

  @TypeConverter
  fun fromInstant(source: Instant): String {
    return source.toString()
  }
}
