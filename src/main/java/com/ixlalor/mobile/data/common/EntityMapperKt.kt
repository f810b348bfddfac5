/*
 * Splits collections into chunks of at most 990 and recombines the per-chunk results, either
 * eagerly into one list or reactively into one Flowable. Also maps domain items, previews, groups
 * and contacts to and from their Room entities.
 */
@file:JvmName("EntityMapperKt")

package com.ixlalor.mobile.data.common

import com.ixlalor.mobile.contacts.ContactEntity
import com.ixlalor.mobile.group.GroupEntity
import com.ixlalor.mobile.items.ItemEntity
import com.ixlalor.mobile.preview.PreviewEntity
import com.ixlalor.pelteto.entities.Contact
import com.ixlalor.pelteto.entities.Group
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber

// Runs the action on consecutive chunks of at most 990 elements.
inline fun <T> forEachChunk(iterable: Iterable<T>, action: (List<T>) -> Unit) {
    iterable.chunked(990).forEach(action)
}

/**
 * Concatenates results in chunk order; for example, 2000 elements give calls with 990, 990 and 20.
 */
inline fun <T, R> Iterable<T>.flatMapChunks(call: (List<T>) -> Iterable<R>): List<R> {
    val results = arrayListOf<R>()
    this.chunked(990).forEach {
        results.addAll(call(it))
    }
    return results
}

fun <T, R> Iterable<T>.combineChunks(call: (List<T>) -> Flowable<List<R>>): Flowable<List<R>> {
    // combineLatest waits until every chunk has emitted once, then re-emits the flattened lists on
    // any change. With no elements there are no sources, so switchIfEmpty supplies one empty list.
    val calls = chunked(990).map(call)
    return Flowable.combineLatest(calls, ListFlattener<R>())
            .switchIfEmpty(EmptyEmitter<R>())
}

internal class ListFlattener<R> : Function<Array<Any?>, List<R>> {
    override fun apply(t: Array<Any?>): List<R> {
        return t.flatMap {
            // Each array slot holds one chunk's list, in source order.
            it as List<R>
        }
    }

}

// Emits a single empty list when there are no chunks to combine.
internal class EmptyEmitter<R> : Publisher<List<R>> {
    override fun subscribe(subscriber: Subscriber<in List<R>>) {
        Flowable.just(listOf<R>()).subscribe(subscriber)
    }

}

fun Item.toItemEntity(): ItemEntity =
        ItemEntity(id, parentId, name, isDir, lastModificationDate, size, contentType
                ?: "", this, syncState, isFavorite)

fun Item.toPreviewEntities(): List<PreviewEntity> =
        previews?.map { PreviewEntity(id, it) }.orEmpty()

fun PreviewEntity.toPreview(): Preview {
    return Preview().apply {
        type = this@toPreview.type
        // Non-empty dimension and status strings must name enum constants, or valueOf throws
        // IllegalArgumentException.
        dimension = if (this@toPreview.dimension.isEmpty()) null else Preview.PreviewDimension.valueOf(this@toPreview.dimension)
        status = Preview.PreviewStatus.valueOf(this@toPreview.status)
        eTag = this@toPreview.etag
        format = this@toPreview.format
        link = this@toPreview.link
        downloadState = this@toPreview.downloadState
    }
}

fun Group.toGroupEntity(): GroupEntity =
        GroupEntity(id, name, this)

fun Contact.toContactEntity(): ContactEntity =
        ContactEntity(id, firstName, lastName, type.name, this)
