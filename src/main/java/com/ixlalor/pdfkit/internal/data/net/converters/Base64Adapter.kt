package com.ixlalor.pdfkit.internal.data.net.converters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import okio.ByteString

internal object Base64Adapter {

  @FromJson
  fun fromJson(json: String): String {
    val byteString = ByteString.decodeBase64(json)
    // The value is base64 in JSON and UTF-8 text in code. Invalid base64 fails the whole parse.
    return byteString?.utf8() ?: throw JsonDataException("Unable to decode base64")
  }

  @ToJson
  fun toJson(value: String): String {
    return ByteString.encodeUtf8(value).base64()
  }
}
