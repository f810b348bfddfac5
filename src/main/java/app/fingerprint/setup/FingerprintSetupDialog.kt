/*
 * Runs the fingerprint enrolment prompt: a dialog asks for a touch on the sensor and, once a
 * fingerprint is recognized, saves the app's current workspace through the presenter and tells a
 * SetupListener. onCreateDialog inflates the view, onActivityCreated wraps its title and icon in a
 * FingerprintFeedback helper, and onStart and onStop attach and detach this fragment as that
 * helper's listener, so the helper's callbacks reach the presenter only while the fragment is
 * started. Authentication is started in encrypt mode, and the presenter's showContent closes the
 * dialog.
 */
package app.fingerprint.setup

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.PresenterFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.managers.ProgressNotifier
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.mobile.util.required
import fingerprint.FingerprintFeedback
import javax.crypto.Cipher

@TargetApi(Build.VERSION_CODES.M)
class FingerprintSetupDialog : PresenterFragment<SubPresenter, SubView>(),
    FingerprintFeedback.FeedbackListener, SubView {
    /**
     * Called only after a fingerprint is recognized while the application has a non-null
     * workspace.
     */
    interface SetupListener {
        fun onSetupFinished()
    }

    /**
     * Both lateinit fields rely on the lifecycle order onCreateDialog, onActivityCreated, onStart;
     * reading either earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var uiHelper: FingerprintFeedback
    private lateinit var dialogView: View
    private var listener: SetupListener? = null

    private class SetupPresenterFactory(private val manager: UserSessionManager) :
        PresenterHolder<SubPresenter>{
        /**
         * Each call builds a fresh use-case provider and presenter from the current session;
         * nothing is cached.
         */
        override fun getPresenter() : SubPresenter {
            val progressNotifier = manager.session.securityFingerprintManager
            val useCases = SubUseCaseProviderImpl(manager, progressNotifier)
            return SubPresenterImpl(useCases)
        }
    }

    override fun createPresenterFactory(): PresenterHolder<SubPresenter> {
        val application = context.required().applicationContext as PostFilesApplication
        val manager = application.userSessionManager
        return SetupPresenterFactory(manager)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener comes from the target (or parent) fragment if that implements SetupListener, otherwise from the host
        // context. If neither implements it, the listener stays null and onSetupFinished is never
        // delivered.
        listener = (targetFragment ?: parentFragment) as? SetupListener ?: context as? SetupListener
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        dialogView.let {
            dialog ->
            val titleTextView = dialog.findViewById<TextView>(ViewIds.titleTextView)
            val logoImageView = dialog.findViewById<ImageView>(ViewIds.fingerprintImageView)
            uiHelper = FingerprintFeedback(titleTextView, logoImageView)
        }
    }

    override fun showContent() {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent because the AlertDialog hosts it; onActivityCreated looks up
        // its views afterwards.
        dialogView = LayoutInflater.from(context)
            .inflate(R.layout.fingerprint_fragment, null)
        dialogView.findViewById<TextView>(ViewIds.titleTextView)
            .setText(R.string.fingerprint_setup_title)
        dialogView.findViewById<TextView>(ViewIds.subtitleTextView)
            .setText(R.string.fingerprint_confirm_fingerprint)
        dialogView.findViewById<TextView>(ViewIds.subtitleTextView).setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER)
        val builder = AlertDialog.Builder(context.required())
        builder.setView(dialogView)
        // Closing only dismisses, so the listener never hears onSetupFinished on this path.
        builder.setNegativeButton(R.string.close, { _, _ -> dismiss() })
        return builder.create()
    }

    override fun onRecognized() {
        val application = context.required().applicationContext as PostFilesApplication
        // With no workspace set, nothing is saved and no listener is told, yet the dialog still
        // closes below.
        application.workspace?.let {
            presenter.saveTitle(it)
            listener?.onSetupFinished()
        }
        dismiss()
    }

    override fun onCancelled() {
        presenter.refresh()
    }

    override fun onFailure() {
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStop() {
        super.onStop()
        // Reverses onStart: listening stops first, then this fragment is cleared as the listener.
        uiHelper.stop()
        uiHelper.setListener(null)
    }

    override fun onStart() {
        super.onStart()
        uiHelper.setListener(this)
        uiHelper.startListening()
    }

    /**
     * Forwards the helper's action to the presenter unchanged; only the cipher mode is fixed here.
     */
    override fun onListen(action: ProgressNotifier.NotificationActions) {
        // The unlock dialog passes Cipher.DECRYPT_MODE here instead.
        presenter.startAuthentication(action, Cipher.ENCRYPT_MODE)
    }
}
