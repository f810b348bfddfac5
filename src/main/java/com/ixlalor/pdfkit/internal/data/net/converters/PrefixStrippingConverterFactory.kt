/*
 * Retrofit converter factory that wraps the next response converter. Before delegating, it removes
 * the first listed prefix that the body text starts with. It must be registered ahead of the real
 * converter so that nextResponseBodyConverter can find that converter.
 */
package com.ixlalor.pdfkit.internal.data.net.converters

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

internal class PrefixStrippingConverterFactory(
  private val prefixes: List<String>
) : Converter.Factory() {

  override fun responseBodyConverter(type: Type, annotations: Array<Annotation>,
      retrofit: Retrofit) : Converter<ResponseBody, *> {
    val nextConverter = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
    return PrefixStrippingConverter(nextConverter, prefixes)
  }

  private class PrefixStrippingConverter(
      private val delegate: Converter<ResponseBody, *>,
      private val prefixes: List<String>
  ) : Converter<ResponseBody, Any?> {

    override fun convert(body: ResponseBody): Any? {
      // string() consumes and closes the body, so a fresh body is built from the text for the
      // delegate.
      val content = body.string()
      val prefix = prefixes.firstOrNull { content.startsWith(it) }
      val modified = if (prefix != null) {
        ResponseBody.create(
            body.contentType(), content.removePrefix(prefix))
            ?: ResponseBody.create(body.contentType(), content)
      } else {
        ResponseBody.create(body.contentType(), content)
      }
      return delegate.convert(modified)
    }
  }
}
