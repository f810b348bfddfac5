package com.ixlalor.pdfkit.internal.data.net.converters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.ToJson
import okio.ByteString

/** Marks the strings that travel base64-encoded (the annotations' XFDF); the others stay as they are. */
@JsonQualifier
internal annotation class Base64

internal object Base64Adapter {

  @FromJson
  @Base64
  fun fromJson(json: String): String {
    val byteString = ByteString.decodeBase64(json)
    // The value is base64 in JSON and UTF-8 text in code. Invalid base64 fails the whole parse.
    return byteString?.utf8() ?: throw JsonDataException("Unable to decode base64")
  }

  @ToJson
  fun toJson(@Base64 value: String): String {
    return ByteString.encodeUtf8(value).base64()
  }
}
