/*
 * Keeps the app's single in-memory user session, restores it from a file store when constructed,
 * and equips each session with per-user preferences, a key guard, PIN and fingerprint security, an
 * annotation repository and push-token handling. setSession builds these objects, runs
 * refreshSession to create the per-user database, repositories and managers while the key guard is
 * locked, and queues the stored copy to disk. Saves and the teardown in setOffline run on IO
 * coroutines chained through `persisting`, so they reach the store in call order. The session's
 * REST client asks checkNetworkAllowed first, which blocks mobile data when the user's
 * configuration says so.
 */
package com.ixlalor.mobile.managers.download

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.ixlalor.mobile.AppFactory
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.common.user.ManagersContainer
import com.ixlalor.mobile.common.user.UserCredentials
import com.ixlalor.mobile.common.user.UserSession
import com.ixlalor.mobile.data.common.AppDatabase
import com.ixlalor.mobile.contacts.ContactRemoteDataSource
import com.ixlalor.mobile.group.GroupRemoteSource
import com.ixlalor.mobile.items.ItemRepository3
import com.ixlalor.mobile.managers.SessionKeys
import com.ixlalor.mobile.managers.SessionRepository.StoredUserSession
import com.ixlalor.mobile.notifications.NotificationStateImpl
import com.ixlalor.mobile.sharing.paging.SharingRepositoryImpl
import com.ixlalor.mobile.shareevents.ShareEventRepository
import com.ixlalor.mobile.sync.SyncService
import analytics.tracking.core.TrackingKey
import com.ixlalor.mobile.ui.common.CoroutineDispatchers
import com.ixlalor.mobile.util.AnalyticsTracker
import com.ixlalor.mobile.util.createMainIntent
import com.ixlalor.mobile.util.getFingerprintManager
import com.ixlalor.mobile.util.isOnMobileData
import com.ixlalor.netkit.net.oauth.SessionExpiryListener
import com.ixlalor.pelteto.entities.User
import app.kit.core.crypto.keys.KeyGuard
import app.http.intercept.RequestPolicy
import app.io.FileTrees
import app.pdf.viewer.res.AnnotationRepository
import app.prefs.KeyValueStore
import app.prefs.SharedPreferencesStore
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoLogger
import org.jetbrains.anko.info
import java.io.File

class UserSessionManager(private val context: Context) : com.ixlalor.mobile.managers.UserSessionManager, AnkoLogger, SessionExpiryListener {
    /**
     * Null means no signed-in user: isSessionValid reports it and getSession throws.
     */
    private var session: UserSession? = null
    /**
     * The stored session lives under the app's private files directory.
     */
    private val sessionStore: FileSessionRepository = FileSessionRepository(context.filesDir)

    private val uiHelper = CoroutineDispatchers()

    // The last save or removal of the stored session, which the next one waits for.
    private var persisting: Job? = null

    /**
     * A stored session that fails to load, with any Throwable, counts as none. A loaded one goes
     * through setSession, which also queues a save of that same stored session.
     */
    init {
        val storedSession = try {
            sessionStore.loadSession()
        } catch (ignore: Throwable) {
            null
        }
        if (storedSession != null) {
            setSession(createUserSession(storedSession.userCredentials, storedSession.user))
        }
    }

    companion object


    /**
     * Returns false only when a session exists, its user configuration sets disallow3GConnection,
     * and the device is on mobile data. A missing configuration or no session counts as allowed.
     */
    private fun checkNetworkAllowed(): Boolean {
        if (isSessionValid()) {
            val disallow3GConnection = getSession().user?.configuration?.secureMobile?.options?.disallow3GConnection ?: false
            if (disallow3GConnection && isOnMobileData(context)) {
                return false
            }
        }
        return true
    }

    /**
     * Tears the session down but keeps user data, then restarts the main screen. CLEAR_TASK only
     * takes effect together with NEW_TASK, so the old back stack is dropped.
     */
    override fun onSessionExpired() {
        setOffline(false)
        context.startActivity(createMainIntent(context).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    override fun isSessionValid(): Boolean {
        return session != null
    }

    /**
     * getUserDir creates the directory as a side effect, so this can throw if creation fails.
     */
    private fun getFilesUserDirFor(userSession: UserSession): File {
        return getUserDir(context.filesDir, userSession)
    }

    private fun getCacheUserDirFor(userSession: UserSession): File = getUserDir(context.cacheDir, userSession)

    override fun getSession(): UserSession = session ?: throw IllegalStateException()

    /**
     * Requires a session, since getSession throws otherwise. The per-user database is
     * files/users/<key>/<key>.db. Every call builds new repositories over it and the session's
     * REST client, wipes the encrypted cache, and replaces the session's managersContainer.
     */
    override fun refreshSession() {

        val fileName = getDatabaseName(getSession())
        val index = File(getFilesUserDirFor(getSession()), fileName)
        val database: AppDatabase = AppFactory.createDatabase(context, index)
        val pelteToApi = getSession().restClient
        val itemDao = database.createItemRepository()
        val contactDao = database.createContactRepository();
        val groupDao = database.createGroupRepository();
        val itemDatasource = ItemRepository3(pelteToApi
                , itemDao)
        val contactDataSource = ContactRemoteDataSource(pelteToApi, contactDao)
        val groupDataSource = GroupRemoteSource(pelteToApi, groupDao)
        val sharingRepository = SharingRepositoryImpl(pelteToApi, getSession().keyValueStorage)
        val shareEventRepository = ShareEventRepository(pelteToApi, itemDao, getSession().keyValueStorage)

        // The 16-byte key generated in setSession the first time the key guard is initialized.
        val fileKey = getSession().keyGuard.getKey("KEY_FILE_KEY_ID").bytes
        val cache = EncryptedItemCache(getCacheUserDirFor(getSession()),
                getFilesUserDirFor(getSession()), fileKey)
        // Cached content is discarded on every refresh.
        cache.clearAll()
        val itemDownloadManager = ItemDownloadManager(itemDatasource)
        val offlineItemManager = OfflineItemManager(database.itemDao(), database.previewDao())
        val offlineItemDownloader = OfflineItemDownloader(context, this, cache)
        val previewDownloadManager = PreviewDownloadManager(pelteToApi
                , cache, offlineItemManager, itemDatasource)
        val syncManager = SyncManager(offlineItemManager, itemDatasource, previewDownloadManager, cache)
        // setOffline later reads the storage, sync, download and upload managers from this
        // container.
        getSession().managersContainer = ManagersContainer(itemDatasource,
                contactDataSource, groupDataSource, sharingRepository, shareEventRepository,
                itemDownloadManager, offlineItemDownloader, previewDownloadManager, syncManager
                , cache)
    }

    /**
     * keyValueStorage has to be assigned first, because KeyGuard, both security managers and
     * FcmTokenManager are built on it.
     */
    override fun setSession(userSession: UserSession) {
        val user = userSession.user ?: throw IllegalArgumentException("User cant be null")

        userSession.keyValueStorage = createPreferences(userSession)
        val keyGuard = KeyGuard(userSession.keyValueStorage)
        // Only on a user's first session is the key guard initialized and the file key generated.
        // Later sessions reuse the stored key.
        if (!keyGuard.isInitialized) {
            keyGuard.initialize()
            keyGuard.generateKey("KEY_FILE_KEY_ID", 16)
        }
        val securityCodeManager = SecurityCodeManager(userSession.keyValueStorage,
                keyGuard, user.configuration?.secureMobile, this)
        userSession.keyGuard = keyGuard
        userSession.securityCodeManager = securityCodeManager
        userSession.securityFingerprintManager = FingerprintSecurityManager(userSession.keyValueStorage, userSession.securityCodeManager,
                getFingerprintManager(context), SessionKeys.buildSessionKey(userSession))
        // annots.db sits in the per-user files directory, so clearing data in setOffline deletes
        // it too.
        val name = File(getFilesUserDirFor(userSession), "annots.db")
                .absolutePath

        val builder = AnnotationRepository.RepositoryBuilder(context)
        builder.setUserId(user.id)
        builder.setDatabaseName(name)
        // The annotations API sits beside the REST API and goes through the session's signed-in client.
        userSession.userCredentials.serverHost?.let { builder.setHttpClient(okhttp3.HttpUrl.get(it).newBuilder().addPathSegments("pfv2/api/").build()) }
        builder.setCallFactory(userSession.restClient.authToken)
        userSession.pdfKit = builder.build()
        userSession.pushNotificationManager = NotificationStateImpl()
        userSession.fcmClientInstanceManager = FcmTokenManager(userSession.keyValueStorage, userSession.restClient)

        // Assigned before refreshSession, which reads everything through getSession.
        session = userSession
        // Only runs when the key guard is still locked at this point. Unlocking is attempted only
        // if possible, yet refreshSession runs either way. An already unlocked guard leaves
        // managersContainer as it was.
        if (!keyGuard.isUnlocked) {
            if (keyGuard.canUnlock()) {
                keyGuard.unlock()
            }
            refreshSession()
        }

        // Queued behind any pending save or teardown.
        persistSession(StoredUserSession(userSession.userCredentials, user))

        // The share filter name is reset each time a session is set.
        userSession.keyValueStorage.remove("KEY_SHARE_FILTER_NAME")

        // Dimension 1: workspace type followed by its version, dimension 2: user type
        val dimensions = mapOf(
                1 to "${(getSession().user?.workspace ?: throw IllegalStateException("User == null")).type}" +
                        "${(getSession().user?.workspace ?: throw IllegalStateException("User == null")).version}",
                2 to user.type)
        (context.applicationContext as PostFilesApplication).currentController?.tracker?.setProperty(TrackingKey.USER_ID, user.id)
        // Dimension 1 joins type and version with no separator, so type "team" and version 3 give
        // "team3". A user or workspace that is null throws here, after the session is already set.
        AnalyticsTracker.trackSessionWithParams(context.applicationContext as PostFilesApplication, dimensions)
    }

    /**
     * Persists with the current session's credentials, so it throws when there is no session.
     */
    fun saveUser(user: User) {
        val credentials = getSession().userCredentials
        persistSession(StoredUserSession(credentials, user))
    }

    /**
     * Each user gets a separate preferences file named by the session key.
     */
    private fun createPreferences(userSession: UserSession): KeyValueStore {
        val prefs: SharedPreferences = context.getSharedPreferences(SessionKeys.buildSessionKey(userSession),
                Context.MODE_PRIVATE)
        return SharedPreferencesStore(prefs)
    }

    private fun getDatabaseName(userSession: UserSession): String = SessionKeys.buildSessionKey(userSession) + ".db"

    /**
     * Only the stored copy gets the new credentials, paired with the current user. The in-memory
     * session keeps its old ones.
     */
    override fun login(credentials: UserCredentials) {
        persistSession(StoredUserSession(credentials, getSession().user ?: throw IllegalStateException("User == null")))
    }

    /**
     * With clearData it also wipes the default preferences shared by the whole app, not just this
     * user's.
     */
    override fun setOffline(clearData: Boolean) {
        if (session == null) {
            info("No session to uninstall")
            return
        }
        (context.applicationContext as PostFilesApplication).currentController = null

        if (clearData) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply()
        }
        // The session is captured now, so a session set afterwards is left alone by the teardown below.
        val session = this.session ?: return
        // The teardown waits for the pending save, so a save queued before it cannot restore the
        // session afterwards.
        val pending = persisting
        persisting = GlobalScope.launch(uiHelper.io) {
            try {
                pending?.join()
                // The stored session is removed first, so a restart does not restore it even if
                // later steps fail.
                sessionStore.clearSession()
                session.pdfKit.close()
                // Remote cleanup is best effort, local data is cleared regardless; the token is
                // deleted even when the push token could not be unregistered
                try {
                    session.fcmClientInstanceManager.clearCache()
                    session.fcmClientInstanceManager.syncNow()
                } catch (ignore: Exception) {
                }
                try {
                    // A missing OAuth token throws at !!, and the inner catch swallows it like a
                    // failed request.
                    session.restClient.deleteItem(session.userCredentials.oAuthToken!!.accessToken).execute()
                } catch (ignore: Exception) {
                }
                if (clearData) {
                    // Deletes the per-user files and cache directories, which hold the database
                    // and annots.db, then the per-user preferences.
                    getFilesUserDirFor(session).takeIf { it.exists() }?.let(FileTrees::deleteRecursively)
                    getCacheUserDirFor(session).takeIf { it.exists() }?.let(FileTrees::deleteRecursively)
                    session.keyValueStorage.clear()
                } else {
                    // Without clearData, only the encrypted cache is emptied and its directory
                    // rebuilt.
                    session.managersContainer.storageManager.clearAll()
                    session.managersContainer.storageManager.recreateCacheDirectory()
                }
                session.managersContainer.syncManager.cancelSync()
                session.managersContainer.syncManager.dispose()
                session.managersContainer.publicItemDownloadManager.onChangesCleared()
                session.managersContainer.uploadManager.clearHistory()

                // Any step that throws is caught by the outer catch, and the steps after it are
                // skipped.
                SyncService.stop(context)
            } catch (ignore: Exception) {
            } finally {
                // The in-memory session is dropped even when a cleanup step throws, unless a new one was set meanwhile.
                if (this@UserSessionManager.session === session) this@UserSessionManager.session = null
            }
        }
    }

    override fun createUserSession(credentials: UserCredentials, user: User?): UserSession {
        val restClient = AppFactory.createRestClient(context,
                this, credentials, object : RequestPolicy {
            // The policy reads the current session when asked, not the one being created here.
            override fun isAllowed(): Boolean = checkNetworkAllowed()
        }, this)
        return UserSession(credentials, restClient, user)
    }

    /**
     * Updates and persists the user. The security code settings are reapplied only when
     * secureMobile is present and enabled.
     */
    override fun setUser(user: User) {
        if (session == null) {
            info("No session to update")
            return
        }
        session?.user = user
        saveUser(user)
        val secureMobile = user.configuration?.secureMobile ?: return
        if (!secureMobile.enabled) {
            return
        }
        val userSession = session ?: return
        userSession.securityCodeManager.apply {
            // Auto-delete stays on while there are pending changes, even if the configuration
            // turns it off.
            val autoDelete = secureMobile.options.autoDelete || hasPendingChanges()
            setEnabled(autoDelete)
            setRetryLimit(secureMobile.options.attempts)
            setVersion(secureMobile.options.pinLength)
        }
    }

    private fun getUserDir(parent: File, userSession: UserSession): File {
        // For example, filesDir/users/<session key>. Files and cache use the same layout under
        // different parents.
        val userDir = File(File(parent, "users"), SessionKeys.buildSessionKey(userSession))
        if (!userDir.exists() && !userDir.mkdirs()) {
            throw IllegalStateException("Cannot create user directory: " + userDir.absolutePath)
        }
        return userDir

    }

    /**
     * Each job joins the one before it, so a save queued by setSession and a later teardown by
     * setOffline run in that order.
     */
    private fun persistSession(storedSession: StoredUserSession) {
        val previous = persisting
        persisting = GlobalScope.launch(uiHelper.io) {
            previous?.join()
            sessionStore.saveSession(storedSession)
        }
    }
}
