/*
 * Keeps a local database of annotations, contacts and annotation–recipient pairs in step with a
 * remote annotation service, and exposes the results as RxJava streams. Reads come from the DAOs,
 * and toAnnotation combines each annotation row with its author contact and recipient ids.
 * loadItem and syncRecipients pull server state and merge it into the local tables with ListDiffer
 * inside a database transaction. Local edits set toSync, and sendAll pushes the unsynced rows as
 * batched operations and writes the server's answers back. The syncingIds set is shared by
 * concurrent sendAll calls, so a local id is held by at most one in-flight batch at a time.
 */
package app.annotation.sync

import app.pdf.viewer.annotation.model.Annotation
import app.pdf.viewer.annotation.model.Contact
import app.sync.diff.AnnotationMatcher
import app.sync.diff.AnnotationSyncer
import app.sync.diff.ContactSyncer
import app.sync.diff.ListDiffer
import app.sync.diff.PairSyncer
import annotation.remote.AnnotationApi
import com.ixlalor.pdfkit.internal.data.db.PDFKitDatabase
import com.ixlalor.pdfkit.internal.data.db.entities.AnnotationDb
import com.ixlalor.pdfkit.internal.data.db.entities.ContactDb
import com.ixlalor.pdfkit.internal.data.net.entities.AnnotationDto
import com.ixlalor.pdfkit.internal.data.net.entities.BatchV1Body
import com.ixlalor.pdfkit.internal.data.net.entities.OperationDto
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.zipWith
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import org.threeten.bp.Instant
import retrofit2.HttpException

class AnnotationRepository internal constructor(
    private val database: PDFKitDatabase,
    private val service: AnnotationApi
) {

    /**
     * These getters ask the database for a DAO on every access instead of holding one in a field.
     */
    private val annotationDao get() = database.annotationDao()
    private val contactDao get() = database.contactDao()
    private val recipientDao get() = database.recipientDao()

    // Local ids of annotations currently being sent, so that overlapping syncs skip them
    private val syncingIds = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    /**
     * Emits true once no unsynced rows remain for the item. distinctUntilChanged drops repeats, so
     * counts 3, 2, 0 emit false once and then true.
     */
    fun observePendingSync(itemId: String): Flowable<Boolean> =
        annotationDao.observeUnsyncedCount(itemId)
            .map { count -> count == 0L }
            .distinctUntilChanged()

    /**
     * Every new emission of the row runs toAnnotation again, so the author and recipient lookups
     * are repeated on each change.
     */
    fun observeAnnotation(localId: String): Flowable<Annotation> =
        annotationDao.observeByLocalId(localId)
            .flatMapSingle(::toAnnotation)

    /**
     * Each row is resolved with its author and recipients. An item with no rows yields an empty
     * list.
     */
    fun listAnnotationsForItem(itemId: String): Single<List<Annotation>> =
        annotationDao.findByItemId(itemId)
            .flatMapObservable { Observable.fromIterable(it) }
            .flatMapSingle(::toAnnotation)
            .toList()

    /**
     * The server delete runs first and the local row is removed only after it completes. If the
     * server call fails, the row stays and the delete can be retried. Rows without a remoteId were
     * never sent, so they are only deleted locally.
     */
    fun deleteAnnotation(localId: String): Completable {
        return annotationDao.findByLocalId(localId)
            .flatMapCompletable { annotation ->
                val deleteLocal = Completable.fromAction {
                    annotationDao.delete(annotation)
                }
                if (annotation.remoteId != null) {
                    service.deleteAnnotation(annotation.itemId, annotation.remoteId)
                        .andThen(deleteLocal)
                } else {
                    deleteLocal
                }
            }
    }

    /**
     * Fetches the server state, reads the three local tables, then applies all changes in one
     * transaction so that readers never see a half-merged item.
     */
    fun loadItem(itemId: String, userId: String): Completable = service.getAnnotations(itemId)
        .flatMapCompletable { response ->
            Singles.zip(
                contactDao.getAll(),
                annotationDao.findByItemId(itemId),
                recipientDao.findRecipientsByItemId(itemId)
            ).flatMapCompletable { (contactDbs, annotationDbs, recipientDbs) ->
                Completable.fromAction {
                    database.runInTransaction {

                        // A null recipients map from the server counts as no contacts.
                        val contacts = response.getRecipients()?.values.orEmpty().toList()
                        // Only additions and updates are applied. Local contacts that are missing
                        // from the response are kept.
                        ListDiffer.diff(contactDbs, contacts, ContactSyncer).let { diff ->
                            diff.added.forEach {
                                contactDao.insert(it)
                            }
                            diff.updated.forEach {
                                contactDao.upsert(it)
                            }
                        }
                        // The current user is always known as a contact
                        contactDao.upsert(ContactDb(userId, "", ""))

                        // Ids of the contacts the server returned. Null ids are dropped.
                        val contactIds = contacts.mapNotNull { it.getId() }
                            .toSet()
                        // Keep annotations without author, from the current user or from a known contact
                        val annotationDtos = response.getAnnotations().filter {
                            // An annotation whose author is neither the current user nor a
                            // returned contact is left out of annotationDtos, so the diff below
                            // treats it as absent from the server.
                            it.authorId == null || it.authorId == userId || it.authorId in contactIds
                        }
                        // Added rows are inserted, changed rows updated, and local rows that no
                        // kept server annotation matches are deleted.
                        ListDiffer.diff(annotationDbs, annotationDtos, AnnotationSyncer(itemId, userId)).let { diff ->
                            diff.added.forEach {
                                annotationDao.insert(it)
                            }
                            diff.updated.forEach {
                                annotationDao.update(it)
                            }
                            diff.removed.forEach {
                                annotationDao.delete(it)
                            }
                        }
                        // Builds (annotation id, contact id) pairs. For example, id "a1" with
                        // recipients ["c1", "x"] and contactIds {c1} yields only ("a1", "c1").
                        // Annotations without an id contribute nothing.
                        val recipientPairs = annotationDtos.mapNotNull { annotation ->
                            val annotationId = (annotation.id ?: return@mapNotNull null)
                            (annotation.recipientIds.orEmpty())
                                .filter { it in contactIds }
                                .map { (annotationId to it) }
                        }.flatten()
                        // A pair has no fields to change, so only inserts and deletes are applied.
                        ListDiffer.diff(recipientDbs, recipientPairs, PairSyncer).run {
                            added.forEach {
                                recipientDao.insert(it)
                            }
                            removed.forEach {
                                recipientDao.delete(it)
                            }
                        }
                    }
                }
            }
        }

    /**
     * Stores the annotation with a null remoteId and toSync set to true, so sendOperations later
     * sends it as part of an ADD. Its creation and modification dates are the same instant.
     */
    fun createAnnotation(
        localId: String,
        itemId: String,
        authorId: String,
        xfdf: String
    ): Completable = Completable.fromAction {
        database.runInTransaction {
            val now = Instant.now()
            // Upserting the author first ensures that toAnnotation can find a contact row for
            // authorId.
            contactDao.upsert(ContactDb(authorId, "", ""))
            annotationDao.insert(
                AnnotationDb(
                    localId,
                    null,
                    itemId,
                    authorId,
                    now,
                    now,
                    true,
                    xfdf
                )
            )
        }
    }

    /**
     * Returns the server's contact list together with the subset already chosen as recipients of
     * this annotation. The contacts are written locally before the pair is emitted.
     */
    fun syncRecipients(localId: String): Single<Pair<List<Contact>, Set<String>>> =
        annotationDao.findByLocalId(localId).flatMap { annotation ->
            Singles.zip(
                service.getRecipients(annotation.itemId),
                contactDao.getAll(),
                recipientDao.findContactIdsByLocalId(localId)
            ).flatMap { (response, contactDbs, recipientIds) ->
                val contacts = response.getRecipients().orEmpty()
                    .mapNotNull { dto -> (dto.getId() ?: return@mapNotNull null).let { Contact(it, dto.getFirstName().orEmpty(), dto.getLastName().orEmpty()) } }
                // For example, server contacts [c1, c2, c3] and stored recipients {c2, c9} give
                // selectedRecipients {c2}. Ids the server no longer lists are not returned.
                val contactIds = contacts.map { it.id }
                val selectedRecipients = contactIds.filter { it in recipientIds }.toSet()
                Completable.fromAction {
                    database.runInTransaction {
                        // Same merge rule as in loadItem: contacts are added or updated but never
                        // removed.
                        ListDiffer.diff(contactDbs, response.getRecipients().orEmpty(), ContactSyncer).run {
                            added.forEach {
                                contactDao.insert(it)
                            }
                            updated.forEach {
                                contactDao.upsert(it)
                            }
                        }
                    }
                }.toSingleDefault(Pair(contacts, selectedRecipients))
            }
        }

    /**
     * With empty input there is no network call. Otherwise each item gets one UPDATE per
     * annotation that has a remoteId, then one ADD holding all of its new annotations, each tagged
     * with its localId as clientId. For example, item i1 with two new rows and one sent row gives
     * one UPDATE followed by one ADD with two entries.
     */
    private fun sendOperations(annotations: List<AnnotationDb>): Completable =
        if (annotations.isEmpty()) {
            Completable.complete()
        } else {
            val operations = annotations.groupBy { it.itemId }
                .flatMap { (itemId, itemAnnotations) ->
                    val (toAdd, toUpdate) = itemAnnotations.partition { it.remoteId == null }
                    val updateOperations = toUpdate.map { annotation ->
                        OperationDto(
                            "UPDATE",
                            "/$itemId/annotations/${annotation.remoteId}",
                            listOf(
                                AnnotationDto(
                                    xfdf = annotation.xfdf
                                )
                            )
                        )
                    }
                    if (toAdd.isNotEmpty()) {
                        updateOperations + OperationDto(
                            "ADD",
                            "/$itemId/annotations",
                            toAdd.map {
                                AnnotationDto(
                                    xfdf = it.xfdf,
                                    clientId = it.localId
                                )
                            }
                        )
                    } else {
                        updateOperations
                    }
                }
            // An HTTP 400 retries the same operations through saveAnnotationsBatch. Any other
            // error is passed on and nothing is written locally.
            service.saveOperations(operations)
                .onErrorResumeNext { e: Throwable ->
                    // Fall back to the older batch endpoint when the newer one is rejected
                    if (e is HttpException && e.code() == 400) {
                        service.saveAnnotationsBatch(
                            BatchV1Body(operations)
                        )
                    } else {
                        Single.error(e)
                    }
                }
                .flatMapCompletable { response ->
                    Completable.fromAction {
                        database.runInTransaction {
                            // The response is a map whose values are lists, and they are joined
                            // into one list of returned annotations.
                            val responses =
                                response.map { annotation -> annotation.value }.flatten()
                            // AnnotationMatcher pairs the sent rows with the returned annotations.
                            // Matched rows are written as the diff produced them, and sent rows
                            // with no returned counterpart get toSync set to false.
                            val result = ListDiffer.diff(annotations, responses, AnnotationMatcher)
                            result.updated.forEach {
                                annotationDao.update(it)
                            }
                            result.removed.map { it.copy(toSync = false) }
                                .forEach {
                                    annotationDao.update(it)
                                }
                        }
                    }
                }
        }

    /**
     * Waits for both the author contact lookup and the recipient ids before building the model
     * object.
     */
    private fun toAnnotation(annotation: AnnotationDb): Single<Annotation> =
        Singles.zip(
            contactDao.findById(annotation.authorId),
            recipientDao.findContactIdsByLocalId(annotation.localId)
        ) { author, recipients ->
            Annotation(
                annotation.localId,
                annotation.modificationDate,
                annotation.xfdf,
                Contact(author.id, author.firstName, author.lastName),
                recipients
            )
        }

    /**
     * Setting toSync to true and refreshing the modification date makes the next sendAll pick this
     * row up again.
     */
    fun updateAnnotation(localId: String, xfdf: String): Completable {
        return annotationDao.findByLocalId(localId)
            .flatMapCompletable { annotation ->
                Completable.fromAction {
                    annotationDao.update(
                        annotation.copy(
                            modificationDate = Instant.now(),
                            toSync = true,
                            xfdf = xfdf
                        )
                    )
                }
            }
    }

    /**
     * Completable.using claims the ids as its resource. syncingIds.add returns false for an id
     * that another in-flight call holds, so that row is skipped. For example, while A sends {a,
     * b}, a concurrent B that reads {a, b, c} sends only c.
     */
    fun sendAll(): Completable = annotationDao.getUnsynced()
        .flatMapCompletable { notSynced ->
            Completable.using(
                {
                    // Adding to the concurrent set is what claims each id, so the filter must run
                    // before any sending starts.
                    val toSync = notSynced.filter { syncingIds.add(it.localId) }
                    toSync
                },
                ::sendOperations,
                { toSync -> syncingIds -= toSync.map { it.localId } }
            )
        }

    /**
     * Needs a remoteId because the change goes straight to the server. Otherwise it fails with
     * IllegalStateException and nothing is touched.
     */
    fun updateRecipients(localId: String, recipients: List<String>): Completable =
        annotationDao.findByLocalId(localId)
            .flatMapCompletable { annotation ->
                if (annotation.remoteId == null) {
                    Completable.error(IllegalStateException("remoteId == null"))
                } else {
                    service.updateAnnotation(
                        annotation.itemId, annotation.remoteId,
                        AnnotationDto(recipientIds = recipients)
                    ).zipWith(recipientDao.findRecipientsByLocalId(localId))
                        .flatMapCompletable { (dto, recipientDbs) ->
                            Completable.fromAction {
                                // Stores the dates the server returned. requireNotNull throws if
                                // either date is null, which fails the Completable.
                                database.runInTransaction {
                                    annotationDao.update(
                                        annotation.copy(
                                            creationDate = requireNotNull(dto.creationDate),
                                            modificationDate = requireNotNull(dto.modificationDate)
                                        )
                                    )
                                    // Pairs are keyed by the remote id, the same kind of id
                                    // loadItem uses for its recipient pairs. The recipients list
                                    // is taken as given, without checking it against known
                                    // contacts.
                                    val recipientPairs = recipients.map { annotation.remoteId to it }
                                    ListDiffer.diff(recipientDbs, recipientPairs, PairSyncer).run {
                                        added.forEach {
                                            recipientDao.insert(it)
                                        }
                                        removed.forEach {
                                            recipientDao.delete(it)
                                        }
                                    }
                                }
                            }
                        }
                }
            }
}
