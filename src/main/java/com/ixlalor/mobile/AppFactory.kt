/*
 * Factory that builds the app's collaborators: a configured REST client, a key-value-backed
 * reader, a file explorer fragment, the database, the home presenter and the developer settings
 * dialog. The object holds no state, and each method stands alone. createHomePresenter takes the
 * session manager and user refresher from the PostFilesApplication instance, so it only works when
 * the activity's application context is that class.
 */
package com.ixlalor.mobile

import androidx.fragment.app.FragmentManager
import android.content.Context
import app.pelteto.api.PelteToApi
import app.pelteto.api.PelteToApiBuilder
import app.prefs.KeyValueStore
import app.http.HttpUtils
import app.http.intercept.RequestPolicy
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.common.user.UserCredentials
import com.ixlalor.mobile.common.user.UserTokenStateListener
import com.ixlalor.mobile.data.common.AppDatabase
import com.ixlalor.mobile.items2.ConnectionChecker
import com.ixlalor.mobile.actions.impl.UploadWarningReaderImpl
import com.ixlalor.mobile.ui.fileexplorer.FileExplorerFragment
import com.ixlalor.mobile.devsettings.DeveloperSettingsDialog
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.mobile.ui.home.DefaultHomeDependencies
import com.ixlalor.mobile.ui.home.HomeActivity
import com.ixlalor.mobile.ui.home.HomePresenter
import com.ixlalor.mobile.ui.home.HomePresenter2
import com.ixlalor.mobile.ui.login.LoginActivity
import com.ixlalor.netkit.net.oauth.SessionExpiryListener
import com.ixlalor.pelteto.entities.Item
import java.io.File

object AppFactory {


    fun createRestClient(
        appContext: Context,
        userSessionManager: UserSessionManager,
        credentials: UserCredentials,
        listener: RequestPolicy,
        tokenStateListener: SessionExpiryListener
    ): PelteToApi {
        // Sets up the builder from the credentials' host, the device locale and a user agent with
        // a fixed app tag. The given policy becomes the authenticator, and debug output is off.
        val apiBuilder = PelteToApiBuilder().apply {
            setBaseUrl(credentials.serverHost)
            setLanguage(HttpUtils.currentLocale(appContext).toString())
            setUserAgent(HttpUtils.userAgent(appContext, "acmemobile"))
            setAuthenticator(listener)
            setDebug(false)
        }

        // The client id and client secret come from string resources. The client gets a
        // UserTokenStateListener bound to this session manager and these credentials, alongside
        // the caller's expiry listener.
        return apiBuilder.createClient(
            appContext.getString(R.string.client_id),
            appContext.getString(R.string.client_secret),
            UserTokenStateListener(userSessionManager, credentials),
            tokenStateListener
        )
    }

    fun createStorageRepository(keyValueStore: KeyValueStore): ConnectionChecker{
        return UploadWarningReaderImpl(keyValueStore)
    }


    fun createItemDisplay(item: Item): FileExplorerFragment{
        // Builds a new fragment on every call with the same fixed flag values; nothing is cached.
        return FileExplorerFragment.newInstance(item, false, true, false, null)
    }
    fun createDatabase(context : Context, file: File) : AppDatabase{
        return AppDatabase.createDatabase(context, file)

    }
    fun getLoginActivityClass(): Class<LoginActivity>{
        return LoginActivity::class.java

    }
    fun createHomePresenter(homeActivity: HomeActivity): HomePresenter {

        // Each lookup casts applicationContext to PostFilesApplication, which throws
        // ClassCastException under any other Application class.
        val userSessionManager = (homeActivity.applicationContext as PostFilesApplication).userSessionManager
        val userRefresher = (homeActivity.applicationContext as PostFilesApplication).userRefresher
       val dependencies = DefaultHomeDependencies(homeActivity, userSessionManager, userRefresher)

        // Reads pushNotificationManager from the current session; if that lateinit property was
        // never assigned, this throws UninitializedPropertyAccessException.
        val badgeCount = (homeActivity.applicationContext as PostFilesApplication).userSessionManager.session.pushNotificationManager.observeCount()

        return HomePresenter2(dependencies, badgeCount)
    }

    fun findOrCreateFragment(fragmentManager: FragmentManager): DeveloperSettingsDialog {
        // The dialog is looked up by its class name used as tag
        var fragment = fragmentManager.findFragmentByTag(DeveloperSettingsDialog::class.java.name) as DeveloperSettingsDialog?
        if (fragment == null) {
            // A new dialog is made through its no-argument constructor by reflection only when no
            // tagged one exists. It is not added to the manager here, so a later lookup finds it
            // only if it was shown under the class-name tag.
            fragment = DeveloperSettingsDialog::class.java.getConstructor().newInstance()
        }
        // The !! cannot fail, because both branches leave a non-null fragment.
        return fragment!!
    }
}
