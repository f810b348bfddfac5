/*
 * Runs the fingerprint unlock prompt, whose newInstance arguments choose whether the presenter
 * redirects to the home screen and whether the dialog can be cancelled. As in setup, the view is
 * inflated in onCreateDialog and wrapped in a FingerprintFeedback helper in onActivityCreated, and
 * the fragment listens to that helper between onStart and onStop. onListen starts authentication
 * in decrypt mode, and a recognized fingerprint asks the presenter to load the title. The outcome
 * comes back through the MainView methods, which store the workspace, dismiss and notify the host,
 * fall back to the security code, or restart the home screen. The application's isReady flag is
 * true from onCreateDialog until onDestroyView.
 */
package app.fingerprint.unlock

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.PresenterFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.security.SecurityCodeDialogFragment.SecurityCodeListener
import com.ixlalor.mobile.managers.ProgressNotifier
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.mobile.ui.home.HomeActivity
import com.ixlalor.mobile.ui.settings.security.LockScreenActivity
import com.ixlalor.mobile.util.clearDimBehind
import com.ixlalor.mobile.util.enableTransparentDim
import com.ixlalor.mobile.util.required
import fingerprint.FingerprintFeedback
import javax.crypto.Cipher
import org.jetbrains.anko.intentFor

@TargetApi(Build.VERSION_CODES.M)
class FingerprintUnlockDialog : PresenterFragment<MainPresenter, MainView>(),
    FingerprintFeedback.FeedbackListener, MainView {

    /**
     * The host activity implements this: switchToSecurityCode follows showError or the negative
     * button, and onCodeCancelled comes from showEmpty before home restarts.
     */
    interface UnlockListener {
        fun switchToSecurityCode()
        fun onCodeCancelled()
    }

    companion object {
        private const val KEY_REDIRECT_TO_HOME = "KEY_REDIRECT_TO_HOME"
        private const val KEY_DIALOG_CANCELABLE = "KEY_DIALOG_CANCELABLE"

        /**
         * Returns a new instance of [FingerprintUnlockDialog].
         * @param redirectToHome true if the dialog should redirect to [HomeActivity].
         * @param dialogCanBeCanceled true if the dialog is cancelable.
         */
        fun newInstance(redirectToHome: Boolean, dialogCanBeCanceled: Boolean)
                : FingerprintUnlockDialog {
            // Both flags are always written, so the Boolean casts in shouldRedirectHome and
            // onActivityCreated find values when the dialog is built here.
            val args = bundleOf(KEY_REDIRECT_TO_HOME to redirectToHome,
                KEY_DIALOG_CANCELABLE to dialogCanBeCanceled)
            return FingerprintUnlockDialog().apply { arguments = args }
        }
    }

    private lateinit var uiHelper: FingerprintFeedback
    private lateinit var dialogView: View
    private var listener: UnlockListener? = null
    private var fingerprintListener: SecurityCodeListener? = null

    /**
     * Lazy, so the argument is read on first use in createPresenterFactory, after newInstance has
     * set it.
     */
    private val shouldRedirectHome: Boolean by lazy {
        arguments.required()[KEY_REDIRECT_TO_HOME] as Boolean
    }

    private class UnlockPresenterFactory(private val manager: UserSessionManager,
                                         private val redirectToHome: Boolean) :
        PresenterHolder<MainPresenter> {
        override fun getPresenter() : MainPresenter {
            // Unlike setup, the use cases also get the session's security code manager, and the
            // presenter gets the redirect flag.
            val settingsManager = manager.session.securityCodeManager
            val progressNotifier = manager.session.securityFingerprintManager
            val useCases = UseCaseProviderImpl(manager, settingsManager, progressNotifier)
            return MainPresenterImpl(useCases, redirectToHome)
        }
    }

    override fun showError() {
        // The dialog is dismissed before the host is told to switch to the security code.
        dismiss()
        listener?.switchToSecurityCode()
    }

    override fun createPresenterFactory(): PresenterHolder<MainPresenter> {
        val application = context.required().applicationContext as PostFilesApplication
        val userSessionManager = application.userSessionManager
        return UnlockPresenterFactory(userSessionManager, shouldRedirectHome)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hard cast: an attached activity must implement UnlockListener, while
        // SecurityCodeListener is optional and stays null if the host lacks it.
        listener = activity as UnlockListener?
        fingerprintListener = activity as? SecurityCodeListener
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        dialogView.let { dialog ->
            val titleTextView = dialog.findViewById<TextView>(ViewIds.titleTextView)
            val logoImageView = dialog.findViewById<ImageView>(ViewIds.fingerprintImageView)
            uiHelper = FingerprintFeedback(titleTextView, logoImageView)
        }
        val cancelable = arguments.required()[KEY_DIALOG_CANCELABLE] as Boolean
        // Set from the argument each time the activity is created, overriding the DialogFragment
        // default of cancelable.
        isCancelable = cancelable
    }

    /**
     * The host learns of success as the code prompt tells it, through onCodeSubmitted.
     */
    override fun showContent() {
        dismiss()
        fingerprintListener?.onCodeSubmitted()
    }

    override fun showTitle(title: String) {
        val application = context.required().applicationContext as PostFilesApplication
        // Stores the loaded title as the app-wide workspace, the same value the setup dialog later
        // saves.
        application.workspace = title
    }

    override fun onFailure() {
        // A failed scan re-subscribes the presenter instead of closing the dialog.
        presenter.subscribe()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val application = context.required().applicationContext as PostFilesApplication
        // Marks the app ready while this dialog's view exists; onDestroyView resets it to false.
        application.isReady = true
        dialogView = LayoutInflater.from(context)
            .inflate(R.layout.fingerprint_fragment, null)
        dialogView.findViewById<TextView>(ViewIds.titleTextView)
            .setText(R.string.fingerprint_touch_sensor)
        dialogView.findViewById<TextView>(ViewIds.subtitleTextView)
            .setText(R.string.fingerprint_confirm_fingerprint)
        dialogView.findViewById<TextView>(ViewIds.subtitleTextView).setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER)
        val builder = AlertDialog.Builder(context.required())
        builder.setView(dialogView)
        builder.setNegativeButton(R.string.switch_to_security_code, { _, _ -> showError() })
        val dialog = builder.create()
        // The dialog gets a transparent dim only over LockScreenActivity, and onDismiss clears it
        // again.
        if (activity is LockScreenActivity) {
            enableTransparentDim(dialog)
        }
        return dialog
    }

    override fun onRecognized() {
        // Recognition alone does not unlock; the presenter loads the title and reports through the
        // MainView methods.
        presenter.loadTitle()
    }

    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        (di as? Dialog)?.clearDimBehind()
    }

    override fun onCancelled() {
        presenter.refresh()
    }

    override fun showEmpty() {
        listener?.onCodeCancelled()
        // CLEAR_TASK with NEW_TASK empties the current task, so HomeActivity starts as its only
        // activity.
        val intent = requireActivity().intentFor<HomeActivity>().apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val application = context.required().applicationContext as PostFilesApplication
        application.isReady = false
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        fingerprintListener = null
    }

    override fun onStop() {
        super.onStop()
        uiHelper.stop()
        uiHelper.setListener(null)
        // Over HomeActivity the prompt is not kept across a stop; elsewhere it stays and resumes
        // listening in onStart.
        if (activity is HomeActivity) dismiss()
    }

    override fun onStart() {
        super.onStart()
        uiHelper.setListener(this)
        uiHelper.startListening()
    }

    override fun onListen(action: ProgressNotifier.NotificationActions) {
        // The setup dialog passes Cipher.ENCRYPT_MODE here instead.
        presenter.startAuthentication(action, Cipher.DECRYPT_MODE)
    }
}
