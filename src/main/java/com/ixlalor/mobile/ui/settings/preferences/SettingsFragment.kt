/*
 * Settings screen that mirrors the state of a security presenter. onCreatePreferences inflates the
 * preference XML, creates the presenter, attaches itself as its view, looks up the preferences and
 * wires click listeners that forward user actions to the presenter. The presenter answers through
 * the view callbacks, which set the checked and enabled flags of the switches and rebind their
 * click listeners. The security-code and fingerprint switches veto direct changes, so only those
 * callbacks move them. Connectivity updates arrive between onStart and onStop, and every onResume
 * reloads state from the presenter.
 */
package com.ixlalor.mobile.ui.settings.preferences

import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.format.Formatter
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.dialog.builder.DialogBuilder
import app.text.hideKeyboard
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.contract.ConnectivityReceiver
import com.ixlalor.mobile.security.SecurityCodeDialogFragment
import com.ixlalor.mobile.ui.settings.security.SecurityCodeState
import com.ixlalor.mobile.ui.settings.security.editsecuritycode.EditSecurityCodeDialogFragment
import com.ixlalor.mobile.util.createDialog
import com.ixlalor.mobile.util.getFingerprintManager
import com.ixlalor.mobile.util.isNetworkConnected
import com.ixlalor.mobile.util.isVersion4
import com.ixlalor.mobile.util.required
import app.fingerprint.FingerprintDialogFragment
import app.fingerprint.setup.FingerprintSetupDialog

class SettingsFragment : PreferenceFragmentCompat(),
        SecurityView,
        EditSecurityCodeDialogFragment.Listener,
        SecurityCodeDialogFragment.SecurityCodeListener,
        FingerprintSetupDialog.SetupListener,
        FingerprintDialogFragment.SettingsCallback,
        ConnectivityReceiver.ConnectivityListener {

    companion object {
        /**
         * Lets onActivityResult recognise the return from the system security settings opened by
         * openAppSettings.
         */
        private const val REQUEST_CODE_SECURITY_SETTINGS = 111
    }

    /**
     * These preference fields are assigned once in onCreatePreferences, and reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var changePasswordPref: Preference

    private lateinit var securityCodeSwitchPref: SwitchPreferenceCompat

    private lateinit var changeSecurityCodePref: Preference

    private lateinit var fingerprintSwitchPref: SwitchPreferenceCompat

    private lateinit var dataManagementSwitchPref: SwitchPreferenceCompat

    private lateinit var mobileDataSwitchPref: SwitchPreferenceCompat

    /**
     * Holds whichever fingerprint dialog showToggleOn opened, so that showSecurityLocked can
     * dismiss it; null until one is shown.
     */
    private var fingerprintSetupDialog: DialogFragment? = null

    private var fingerprintDialog: DialogFragment? = null

    /**
     * Internal so that ClearCacheClickListener can reach it.
     */
    internal lateinit var presenter: SecurityPresenter

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_preferences)
        // The user session manager comes from the application object, and the cast throws
        // ClassCastException if the application is not PostFilesApplication.
        presenter = SecurityPresenterImpl(SecurityDependenciesImpl(((context.required().applicationContext as PostFilesApplication).userSessionManager)))

        presenter.attachView(this)

        activity?.hideKeyboard()

        // The !! and the as casts throw if a key is missing from the XML or resolves to a
        // preference of another type.
        changePasswordPref = findPreference<Preference>(getString(R.string.pref_change_password))!!
        securityCodeSwitchPref = findPreference<Preference>(getString(R.string.pref_security_code)) as SwitchPreferenceCompat
        changeSecurityCodePref = findPreference<Preference>(getString(R.string.pref_change_security_code))!!
        fingerprintSwitchPref = findPreference<Preference>(getString(R.string.pref_fingerprint)) as SwitchPreferenceCompat
        dataManagementSwitchPref = findPreference<Preference>(getString(R.string.pref_data_management)) as SwitchPreferenceCompat

        // the switches only change through presenter callbacks
        securityCodeSwitchPref.onPreferenceChangeListener = RejectSecurityCodeChangeListener
        fingerprintSwitchPref.onPreferenceChangeListener = RejectFingerprintChangeListener

        // Starts from the current connectivity; onConnectivityChanged keeps it in step afterwards.
        changePasswordPref.isEnabled = isNetworkConnected(context.required())
        changePasswordPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Disabled while the request is pending; showPinReset and showError enable it again,
            // but only when the network is connected.
            changePasswordPref.isEnabled = false
            presenter.onPinSetupRequested()
            true
        }

        changeSecurityCodePref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            presenter.onChangePinRequested()
            true
        }

        dataManagementSwitchPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // isChecked already holds the flipped value here, because a SwitchPreferenceCompat
            // toggles itself before invoking the click listener when no change listener vetoes it.
            presenter.onEnabledToggled(dataManagementSwitchPref.isChecked)
            true
        }

        // With no user in the session the screen fails at once with IllegalStateException.
        val workspace = (context.required().applicationContext as PostFilesApplication).userSessionManager.session
                .user ?.workspace ?: throw IllegalStateException("User == null")

        // For version-4 workspaces the whole notification category is removed; the safe call below
        // skips wiring when the notification preference cannot be found.
        if (workspace.isVersion4()) {
            preferenceScreen.removePreference(
                    findPreference<Preference>(getString(R.string.pref_notification_settings_category))!!)
        }

        findPreference<Preference>(getString(R.string.pref_notification_settings))?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openNotificationSettings()
            true
        }

        mobileDataSwitchPref = findPreference<Preference>(getString(R.string.pref_mobile_data)) as SwitchPreferenceCompat
        mobileDataSwitchPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // The presenter receives the already flipped value, and refreshState is called right
            // after, in that order.
            presenter.onSyncToggled(mobileDataSwitchPref.isChecked)
            presenter.refreshState()
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.title = getString(R.string.preferences)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
        // Back navigation is handed to the host activity's own back handling.
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun onStart() {
        // Paired with removeListener in onStop, so this fragment is registered as a listener only
        // while it is started.
        super.onStart()
        (context.required().applicationContext as PostFilesApplication).connectivityActionReceiver.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        (context.required().applicationContext as PostFilesApplication).connectivityActionReceiver.removeListener(this)
    }

    override fun onDestroyView() {
        // Called before the superclass tears down the view; the preference fields stay assigned
        // because they belong to the fragment, not the view.
        presenter.init()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the switches are re-read after returning from dialogs or system
        // settings screens.
        presenter.loadState()
        presenter.refreshState()
    }

    override fun onConnectivityChanged(connected: Boolean) {
        // Only the change-password entry depends on connectivity.
        changePasswordPref.isEnabled = connected
    }

    /**
     * The Long is shown as a file size through formatFileSize, so 1536 appears as about 1.5 kB,
     * and the same value is passed to the click listener.
     */
    override fun showTimeout(timeout: Long) {
        findPreference<Preference>(getString(R.string.pref_clear_cache))?.let { cachePreference ->
            cachePreference.summary = String.format(getString(R.string.cache_used_space),
                    Formatter.formatFileSize(cachePreference.context, timeout))
            // Each call replaces the previous click listener with a new one.
            cachePreference.onPreferenceClickListener = ClearCacheClickListener(cachePreference, this, timeout)
        }
    }

    override fun showSecurityEnabled() {
        fingerprintSwitchPref.isVisible = true
    }

    override fun showSecurityDisabled() {
        Toast.makeText(requireActivity(), R.string.success_delete_cache, Toast.LENGTH_SHORT).show()
    }

    /**
     * Hides the fingerprint switch and closes either dialog that showToggleOn may have opened; the
     * safe calls do nothing when no dialog was shown.
     */
    override fun showSecurityLocked() {
        fingerprintSwitchPref.isVisible = false
        fingerprintSetupDialog?.dismiss()
        fingerprintDialog?.dismiss()
    }

    override fun showEditCodeDialog(mode: EditSecurityCodeDialogFragment.Type) {
        childFragmentManager.createDialog<EditSecurityCodeDialogFragment>(EditSecurityCodeDialogFragment.create(mode, true))
    }

    override fun showPinSetup() {
        val dialog = DialogBuilder(context.required())
        with(dialog) {
            title(R.string.password)
            message(R.string.msg_receive_email_to_change_password)
            // OK gets a null handler, so this dialog only informs and never calls back into the
            // presenter.
            positiveButton(R.string.ok, null)
        }
        dialog.create().show()
    }

    override fun showPinEntry() {
        val dialog = DialogBuilder(context.required())
        with(dialog) {
            title(R.string.fingerprint)
            message(R.string.fingerprint_confirm_disable)
            // Only the confirming button reaches the presenter, through onSecurityReset; cancel
            // has no handler.
            positiveButton(R.string.keyword_yes) { dialog ->
                presenter.onSecurityReset()
                dialog.dismiss()
            }
            negativeButton(R.string.cancel, null)
        }
        dialog.create().show()
    }

    /**
     * Submitting a code turns the PIN off through onPinToggled(false).
     */
    override fun onCodeSubmitted() {
        presenter.onPinToggled(false)
    }

    override fun onCodeUpdated(enabled: Boolean) {
        // Only an update that reports enabled reloads state and then calls onToggledOn; a false
        // result is ignored.
        if (enabled) {
            presenter.loadState()
            presenter.onToggledOn()
        }
    }

    /**
     * Nothing needs undoing here, because the vetoing change listeners keep the switches from
     * flipping on tap.
     */
    override fun onCodeCancelled() {
    }

    override fun onCodeActivated() {
        presenter.loadState()
    }

    /**
     * Finishing setup sets the fingerprint switch checked and enabled directly, without going
     * through the presenter.
     */
    override fun onSetupFinished() {
        showFingerprintState(SecurityCodeState.ENABLED_AND_MUTABLE)
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun showToggleOn() {
        // With at least one enrolled fingerprint the setup dialog opens, otherwise
        // FingerprintDialogFragment; a null context or manager counts as not enrolled.
        if (context?.let { getFingerprintManager(it) }?.hasEnrolledFingerprints() == true) {
            fingerprintSetupDialog = childFragmentManager.createDialog<FingerprintSetupDialog>()
        } else {
            fingerprintDialog = childFragmentManager.createDialog<FingerprintDialogFragment>()
        }
    }

    /**
     * ENABLED_AND_IMMUTABLE leaves the data-management switch checked but locked, and
     * ENABLED_AND_MUTABLE leaves it checked and enabled. Any other state only unchecks it and
     * keeps its enabled flag as it was.
     */
    override fun showAutoDeleteState(state: SecurityCodeState) {
        when (state) {
            SecurityCodeState.ENABLED_AND_IMMUTABLE -> {
                setDataManagementChecked(true)
                setDataManagementEnabled(false)
            }
            SecurityCodeState.ENABLED_AND_MUTABLE -> {
                setDataManagementChecked(true)
                setDataManagementEnabled(true)
            }
            else -> setDataManagementChecked(false)
        }
    }


    /**
     * Any state not listed, such as ENABLED_AND_IMMUTABLE, falls into the empty branch and leaves
     * the mobile-data switch unchanged.
     */
    override fun showToggleState(state: SecurityCodeState) {
        when (state) {
            SecurityCodeState.ENABLED_AND_MUTABLE -> {
                setMobileDataChecked(true)
                setMobileDataEnabled(true)
            }
            SecurityCodeState.DISABLED_AND_MUTABLE -> {
                setMobileDataChecked(false)
                setMobileDataEnabled(true)
            }
            SecurityCodeState.DISABLED_AND_IMMUTABLE -> {
                setMobileDataChecked(false)
                setMobileDataEnabled(false)
            }
            else -> {
            }
        }
    }

    /**
     * count picks the plural form and also fills the placeholder, so 1 selects the singular text
     * and 3 the plural.
     */
    override fun showAttempts(count: Int) {
        dataManagementSwitchPref.summary =
                resources.getQuantityString(R.plurals.data_management_settings_subtitle, count, count)
    }

    override
    /**
     * Both enabled states check the security-code switch and unlock the data-management and
     * change-code entries; they differ only in whether the switch itself can be tapped. Other
     * states uncheck it and lock both entries but keep the switch's own enabled flag.
     */
    fun showPinState(state: SecurityCodeState) {
        when (state) {
            SecurityCodeState.ENABLED_AND_IMMUTABLE -> {
                setDataManagementEnabled(true)
                bindSecurityCodeSwitch(true)
                setSecurityCodeEnabled(false)
                setChangeSecurityCodeEnabled(true)
            }
            SecurityCodeState.ENABLED_AND_MUTABLE -> {
                setDataManagementEnabled(true)
                bindSecurityCodeSwitch(true)
                setSecurityCodeEnabled(true)
                setChangeSecurityCodeEnabled(true)
            }
            else -> {
                setDataManagementEnabled(false)
                bindSecurityCodeSwitch(false)
                setChangeSecurityCodeEnabled(false)
            }
        }
    }

    /**
     * Only the three listed states are accepted; any other, ENABLED_AND_IMMUTABLE included, throws
     * IllegalStateException.
     */
    override fun showFingerprintState(state: SecurityCodeState) {
        when (state) {
            SecurityCodeState.DISABLED_AND_MUTABLE -> {
                setFingerprintEnabled(true)
                bindFingerprintSwitch(false)
            }
            SecurityCodeState.ENABLED_AND_MUTABLE -> {
                setFingerprintEnabled(true)
                bindFingerprintSwitch(true)
            }
            SecurityCodeState.DISABLED_AND_IMMUTABLE -> {
                setFingerprintEnabled(false)
                bindFingerprintSwitch(false)
            }
            else -> {
                throw IllegalStateException("Fingerprint cant be associated with the state ${state.name}")
            }
        }
    }

    override fun showPinChanged() {
        Toast.makeText(requireActivity(), R.string.err_delete_cache, Toast.LENGTH_SHORT).show()
    }

    override fun showPinReset() {
        // After a reset the change-password entry becomes usable again only when the device is
        // online.
        changePasswordPref.isEnabled = isNetworkConnected(context.required())
    }

    override fun showError(throwable: Throwable) {
        changePasswordPref.isEnabled = isNetworkConnected(context.required())
        Toast.makeText(requireActivity(), R.string.err_unknown_server_error, Toast.LENGTH_SHORT).show()
    }

    /**
     * The listener captures the bound value and asks for the opposite state, so a switch bound to
     * true sends onPinEntryToggled(false). The change listener vetoes the tap, so isChecked stays
     * as bound until the presenter calls back.
     */
    private fun bindFingerprintSwitch(enabled: Boolean) {
        fingerprintSwitchPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            presenter.onPinEntryToggled(!enabled)
            true
        }
        fingerprintSwitchPref.isChecked = enabled
    }

    /**
     * When bound as checked, a tap opens the code dialog, whose result returns through the
     * listener callbacks. When unchecked, a tap asks the presenter to turn the PIN on through
     * onPinToggled(true). The vetoing change listener keeps the switch itself unchanged.
     */
    private fun bindSecurityCodeSwitch(enabled: Boolean) {
        securityCodeSwitchPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            if (enabled) {
                showSecurityCodeDialog()
            } else {
                reloadSecuritySettings()
            }
            true
        }
        securityCodeSwitchPref.isChecked = enabled
    }

    private fun showSecurityCodeDialog() {
        childFragmentManager.createDialog<SecurityCodeDialogFragment>(SecurityCodeDialogFragment.newInstance(false, true))
    }

    private fun reloadSecuritySettings() {
        presenter.onPinToggled(true)
    }

    private fun setChangeSecurityCodeEnabled(enabled: Boolean) {
        changeSecurityCodePref.isEnabled = enabled
    }

    private fun setDataManagementChecked(enabled: Boolean) {
        dataManagementSwitchPref.isChecked = enabled
    }

    private fun setDataManagementEnabled(enabled: Boolean) {
        dataManagementSwitchPref.isEnabled = enabled
    }

    private fun setFingerprintEnabled(enabled: Boolean) {
        fingerprintSwitchPref.isEnabled = enabled
    }

    private fun setMobileDataChecked(enabled: Boolean) {
        mobileDataSwitchPref.isChecked = enabled
    }

    private fun setMobileDataEnabled(enabled: Boolean) {
        mobileDataSwitchPref.isEnabled = enabled
    }

    private fun setSecurityCodeEnabled(enabled: Boolean) {
        securityCodeSwitchPref.isEnabled = enabled
    }

    /**
     * Opened for a result so that onActivityResult can check fingerprint enrollment again when the
     * user comes back.
     */
    override fun openAppSettings() {
        startActivityForResult(Intent(Settings.ACTION_SECURITY_SETTINGS), REQUEST_CODE_SECURITY_SETTINGS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is ignored and enrollment is re-checked directly. If fingerprints are now
        // enrolled, showToggleOn opens the setup dialog, otherwise nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == REQUEST_CODE_SECURITY_SETTINGS) {
            context?.let { getFingerprintManager(it) }?.let {
                if (it.hasEnrolledFingerprints()) {
                    showToggleOn()
                }
            }
        }
    }

    private fun openNotificationSettings() {
        val intent = Intent()
        // The branch decides both the action and how the package is addressed: an extra for the
        // notification screen, or a package: URI for the app details screen.
        intent.action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // for 8.0 +
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
            Settings.ACTION_APP_NOTIFICATION_SETTINGS
        } else {
            // for <8.0
            intent.data = Uri.parse("package:" + requireContext().packageName)
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        }

        activity?.let { activity ->
            activity.packageManager?.let { packageManager ->
                if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startActivity(intent)
                    (context.required().applicationContext as PostFilesApplication).unregisterSecurityCodeDetector()
                }
            }
        }
    }
}
