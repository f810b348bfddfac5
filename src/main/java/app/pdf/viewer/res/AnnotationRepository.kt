/*
 * Builds and owns an annotation store backed by a Room database and, when a base URL is given, a
 * Retrofit API, and pushes pending annotations while connectivity allows. RepositoryBuilder
 * collects the database name, user id, base URL and call factory, then assembles the Moshi and
 * Retrofit client, the database and the store before calling the private constructor. After
 * building, setSyncing(true) subscribes to the connectivity stream and runs sendAll each time it
 * reports true. close() ends that subscription and closes the database, so it belongs last. The
 * companion holds process-wide volatile flags and the PDFNet and ThreeTen setup.
 */
package app.pdf.viewer.res

import android.content.Context
import androidx.room.Room
import app.annotation.sync.AnnotationRepository as AnnotationStore
import annotation.remote.AnnotationApi
import annotation.sync.AnnotPairFactory
import annotation.sync.AnnotUtils
import com.jakewharton.threetenabp.AndroidThreeTen
import app.pdf.annotsummary.observeConnectivity
import com.ixlalor.pdfkit.internal.data.db.PDFKitDatabase
import com.ixlalor.pdfkit.internal.data.net.converters.Base64Adapter
import com.ixlalor.pdfkit.internal.data.net.converters.InstantAdapter
import com.ixlalor.pdfkit.internal.data.net.converters.PrefixStrippingConverterFactory
import com.soldebex.pdf.PDFNet

class AnnotationRepository private constructor (
    val userId: String,
    val repository: AnnotationStore,
    val radaeeAvailable: io.reactivex.Observable<Boolean>,
    private val database: PDFKitDatabase
) {
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private var syncDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Mirrors whether syncDisposable is live; setSyncing compares against it, so repeated calls
     * with the same value do nothing.
     */
    private var syncing: Boolean = false

    private val isRadaeeAnnot by lazy {
        AnnotUtils()
    }

    private val prepareAnnotForSave by lazy {
        AnnotPairFactory()
    }

    /**
     * Stops syncing and closes the database connection
     */
    fun close() {
        // Turning sync off first disposes the sendAll subscription, so no send keeps running
        // against the database closed below.
        setSyncing(false)
        disposables.clear()
        database.close()
    }

    fun setSyncing(sync: Boolean) {
        if (syncing == sync) {
            return
        }
        syncing = sync
        if (syncing) {
            // filter drops false emissions, and switchMap disposes a running sendAll when a new
            // true arrives. For example, emissions true, false, true start two sends, and the
            // first is cancelled if still running. onErrorComplete turns a failed send into
            // completion, so one error does not end the outer subscription.
            syncDisposable = radaeeAvailable.filter { it }
                .switchMap { repository.sendAll()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .onErrorComplete()
                    .toObservable<Any>()
                }
                .subscribe()
        } else {
            syncDisposable?.dispose()
        }
    }

    class RepositoryBuilder (context: Context) {
        private var databaseName: String? = null
        private var userId: String? = null
        private var httpClient: okhttp3.HttpUrl? = null
        private var callFactory: okhttp3.Call.Factory? = null

        /**
         * Holding the application context keeps the builder and the database from pinning an
         * Activity.
         */
        private val context: Context = context.applicationContext

        /**
         * Handed to PrefixStrippingConverterFactory when the Retrofit client is built.
         */
        private val headers: ArrayList<String> = ArrayList()


        fun setDatabaseName(databaseName: String): RepositoryBuilder {
            this.databaseName = databaseName
            return this
        }

        fun setUserId(userId: String): RepositoryBuilder {
            this.userId = userId
            return this
        }

        fun setHttpClient(httpClient: okhttp3.HttpUrl): RepositoryBuilder {
            this.httpClient = httpClient
            return this
        }

        fun setCallFactory(callFactory: okhttp3.Call.Factory): RepositoryBuilder {
            this.callFactory = callFactory
            return this
        }

        fun build(): AnnotationRepository {
            // Both the database name and the user id are required; a missing one throws
            // IllegalArgumentException here, before anything is created.
            val databaseName = this.databaseName ?: throw IllegalArgumentException("databaseName == null")
            val userId = this.userId ?: throw IllegalArgumentException("userId == null")

            val radaeeAvailable = context.observeConnectivity()
            val httpClient = this.httpClient
            // Without a base URL no Retrofit client is made and the store gets
            // UnsupportedAnnotationApi. With a base URL, a call factory must also be set, or build
            // throws.
            val api: AnnotationApi = if (httpClient == null) {
                AnnotationApi.UnsupportedAnnotationApi
            } else {
                val callFactory = callFactory ?: throw IllegalArgumentException("httpClient == null")

                val moshi = com.squareup.moshi.Moshi.Builder().apply {
                    add(Base64Adapter)
                    add(InstantAdapter)
                }.build()

                // Retrofit asks converter factories in the order added, so the prefix-stripping
                // factory gets the first chance at each type before Moshi.
                val retrofit = retrofit2.Retrofit.Builder()
                    .baseUrl(httpClient)
                    .callFactory(callFactory)
                    .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.createWithScheduler(io.reactivex.schedulers.Schedulers.io()))
                    .addConverterFactory(PrefixStrippingConverterFactory(headers))
                    .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create(moshi))
                    .build()

                retrofit.create(AnnotationApi::class.java)
            }
            val database = Room.databaseBuilder(context, PDFKitDatabase::class.java, databaseName).build()

            val repository = AnnotationStore(database, api)
            return AnnotationRepository(userId, repository, radaeeAvailable, database)
        }
    }

    companion object {
        /**
         * Volatile so a write from one thread is seen by readers on other threads without locking.
         */
        @Volatile
        var radaeeAnnotsEnabled: Boolean = false

        @Volatile
        var pdfNetInitialized: Boolean = false

        /**
         * When set (verbose), swallowed print errors are logged.
         */
        @Volatile
        var loggingEnabled: Boolean = false

        /**
         * When set, swallowed viewer errors (search, thumbnails, touches) are logged.
         */
        @Volatile
        private var debug: Boolean = false

        @JvmStatic
        fun isDebug(): Boolean = debug

        @JvmStatic
        fun setDebug(debug: Boolean) {
            this.debug = debug
        }

        @JvmStatic
        fun setVerbose(verbose: Boolean) {
            loggingEnabled = verbose
        }

        /**
         * Files the annotation tools may attach: plain files only, never directories.
         */
        val simpleFileFilter = java.io.FileFilter { it.isFile }

        /**
         * Initializes PDFNet with the given license key
         */
        @JvmStatic
        fun initialize(context: Context, licenseKey: String?) {
            // Both setups run together; call this before using PDFNet or threetenabp date types,
            // since the ThreeTen backport needs its zone data loaded first.
            PDFNet.initialize(context, MiscResources.pdfnet, licenseKey)
            AndroidThreeTen.init(context)
        }
    }

    /**
     * Switches for features that can be turned off while they are being tried out.
     */
    object DebugFlags {
        /**
         * Sharing starts enabled and can be switched off at runtime from any thread.
         */
        @Volatile
        var sharingEnabled: Boolean = true

        @JvmStatic
        fun isSharingEnabled(): Boolean = sharingEnabled
    }
}
