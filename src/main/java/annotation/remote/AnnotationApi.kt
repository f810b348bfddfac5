/*
 * Declares the Retrofit HTTP endpoints for saving, updating, fetching and deleting an item's
 * annotations and for listing its recipients. Each call returns an RxJava Single or Completable,
 * so no request is sent until it is subscribed. Two endpoints post to the same annotations path
 * and differ only in body and Accept header: a BatchV1Body sent as plain JSON, or a list of
 * OperationDto under the v2 media type. UnsupportedAnnotationApi implements the same interface
 * with no network access.
 */
package annotation.remote

import com.ixlalor.pdfkit.internal.data.net.entities.AnnotationDto
import com.ixlalor.pdfkit.internal.data.net.entities.BatchV1Body
import com.ixlalor.pdfkit.internal.data.net.entities.ForItemResponse
import com.ixlalor.pdfkit.internal.data.net.entities.OperationDto
import com.ixlalor.pdfkit.internal.data.net.entities.RecipientsResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Paths are relative, so they resolve against whatever base URL the Retrofit instance is built
 * with.
 */
internal interface AnnotationApi {
    // Batch upload of annotations; returns a map of String -> List<AnnotationDto>
    @Headers("Accept: application/json")
    @POST("annotations")
    fun saveAnnotationsBatch(@Body body: BatchV1Body): Single<Map<String, List<AnnotationDto>>>

    // Update an annotation
    @Headers("Accept: application/vnd.ixlalor.v2+json")
    @PUT("items/{itemId}/annotations/{annotId}")
    fun updateAnnotation(
        @Path("itemId") itemId: String,
        @Path("annotId") annotId: String,
        @Body dto: AnnotationDto
    ): Single<AnnotationDto>

    // Batch upload of annotation operations
    @Headers("Accept: application/vnd.ixlalor.v2+json")
    @POST("annotations")
    fun saveOperations(
        @Body operations: List<OperationDto>
    ): Single<Map<String, List<AnnotationDto>>>

    // Retrieve all annotations for an item
    @Headers(
        "Accept: application/vnd.ixlalor.v2+json",
        "Accept: application/json"
    )
    /**
     * Retrofit sends both Accept values on the request, so the server may answer with either the
     * v2 media type or plain JSON.
     */
    @GET("items/{itemId}/annotations")
    fun getAnnotations(
        @Path("itemId") itemId: String
    ): Single<ForItemResponse>

    // Delete an annotation
    @Headers(
        "Accept: application/vnd.ixlalor.v2+json",
        "Accept: application/json"
    )
    /**
     * The response body is ignored. A success status completes the Completable, and an error
     * status fails it.
     */
    @DELETE("items/{itemId}/annotations/{annotId}")
    fun deleteAnnotation(
        @Path("itemId") itemId: String,
        @Path("annotId") annotId: String
    ): Completable

    // List recipients of an item's annotations
    @GET("annotations/{itemId}/recipients")
    @Headers("Accept: application/vnd.ixlalor.v2+json")
    fun getRecipients(@Path("itemId") itemId: String): Single<RecipientsResponse>

    // Implementation whose every call fails with "baseUrl not provided"
    object UnsupportedAnnotationApi : AnnotationApi {
        // The exception is delivered to the subscriber's onError when subscribed. It is not thrown
        // when the method is called, so callers handle it like any request failure.
        override fun saveAnnotationsBatch(body: BatchV1Body): Single<Map<String, List<AnnotationDto>>> = Single.error(UnsupportedOperationException("baseUrl not provided"))
        override fun updateAnnotation(itemId: String, annotId: String, dto: AnnotationDto): Single<AnnotationDto> = Single.error(UnsupportedOperationException("baseUrl not provided"))
        override fun saveOperations(operations: List<OperationDto>): Single<Map<String, List<AnnotationDto>>> = Single.error(UnsupportedOperationException("baseUrl not provided"))
        override fun getAnnotations(itemId: String): Single<ForItemResponse> = Single.error(UnsupportedOperationException("baseUrl not provided"))
        override fun deleteAnnotation(itemId: String, annotId: String): Completable = Completable.error(UnsupportedOperationException("baseUrl not provided"))
        override fun getRecipients(itemId: String): Single<RecipientsResponse> = Single.error(UnsupportedOperationException("baseUrl not provided"))
    }

    companion object
}
