/*
 * Builds the "my account" screen from a preference XML resource and fills each entry's summary
 * with read-only details of the signed-in user, taken from the application's user session manager.
 * Creation inflates the screen, trims its titles and then binds the user's values, so the keys in
 * the XML must match the string resources looked up later. Once the view exists, the toolbar gets
 * the screen title and a back arrow that hands navigation to the hosting activity.
 */
package com.ixlalor.mobile.account

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.util.required

/**
 * Shows "my account" using a preference fragment.
 *
 */
class AccountPreferenceFragment : PreferenceFragmentCompat() {

    /**
     * Inflation has to come first, because both following steps read the preferences it creates.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.my_account_preferences)
        val screen = preferenceScreen
        trimTitles(screen)
        bindUserDetails()
    }

    // strips surrounding whitespace from the titles of the top-level preferences and of the groups' children
    private fun trimTitles(screen: PreferenceScreen) {
        // Only goes one level deep: a group's own title is left as it is, and groups nested inside
        // a group are not visited.
        for (i in 0 until screen.preferenceCount) {
            val preference = screen.getPreference(i)
            // PreferenceGroup is tested before Preference because every group is also a
            // Preference.
            when (preference) {
                is PreferenceGroup -> {
                    for (j in 0 until preference.preferenceCount) {
                        val innerPref = preference.getPreference(j)
                        innerPref.setTitle(innerPref.title.toString().trim())
                    }
                }
                is Preference -> {
                    preference.setTitle(preference.title.toString().trim())
                }
            }
        }
    }

    private fun bindUserDetails() {
        val context = context.required()
        val application = context.applicationContext as PostFilesApplication
        // Throws when the session holds no user, so this screen can only be opened while someone
        // is signed in.
        val user = application.userSessionManager.session.user ?: throw IllegalStateException("User == null")
        // The safe call skips keys that are absent from the XML, and each of these values goes
        // through valueOrNotSpecified so empty fields show the not-specified text.
        findPreference<Preference>(getString(R.string.pref_display_name))?.setSummary(valueOrNotSpecified(user.displayName))
        findPreference<Preference>(getString(R.string.pref_email))?.setSummary(valueOrNotSpecified(user.email))
        findPreference<Preference>(getString(R.string.pref_phone))?.setSummary(valueOrNotSpecified(user.phone))
        findPreference<Preference>(getString(R.string.pref_company))?.setSummary(valueOrNotSpecified(user.company))
        findPreference<Preference>(getString(R.string.pref_department))?.setSummary(valueOrNotSpecified(user.department))
        findPreference<Preference>(getString(R.string.pref_function))?.setSummary(valueOrNotSpecified(user.function))
        findPreference<Preference>(getString(R.string.pref_address))?.setSummary(valueOrNotSpecified(user.address))
        findPreference<Preference>(getString(R.string.pref_city))?.setSummary(valueOrNotSpecified(user.city))
        findPreference<Preference>(getString(R.string.pref_zipcode))?.setSummary(valueOrNotSpecified(user.zipcode))
        findPreference<Preference>(getString(R.string.pref_country))?.setSummary(valueOrNotSpecified(user.country))

        // The workspace is set as it is, without the not-specified fallback.
        findPreference<Preference>(getString(R.string.pref_workspace))?.setSummary(
                (this.context.required().applicationContext as PostFilesApplication).userSessionManager.session.userCredentials.workspace)
        findPreference<Preference>(getString(R.string.pref_app_version))?.setSummary("v 2.1.4")

        // Prefers the login on the user's credentials and falls back to the user's own login when
        // the credentials or their login are null.
        val login = user.credentials?.login ?: user.login
        findPreference<Preference>(getString(R.string.pref_username))?.setSummary(valueOrNotSpecified(login))
    }

    /**
     * Null, empty and whitespace-only values all map to the not-specified string; any other value
     * is returned unchanged and untrimmed.
     */
    private fun valueOrNotSpecified(value: String?) = if (value.isNullOrBlank()) getString(R.string.not_specified) else value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setTitle(getString(R.string.my_account))
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        toolbar.setNavigationOnClickListener {
            // The activity is null once the fragment is detached, and then the tap does nothing.
            activity?.onBackPressed()
        }
    }

}
