/*
 * Shows a dialog that asks for a security code and acts as the view for a SearchPresenter. The
 * positive button passes the typed code to presenter.search, and the presenter answers through the
 * SearchResultsView methods below. Those methods show errors, toggle the dialog's loading state,
 * notify a SecurityCodeListener or restart the task. While the dialog exists,
 * PostFilesApplication.isScreenSecured is true, which stops LockScreenGuard from opening a second
 * lock screen. The loading state survives recreation through the saved instance state.
 */
package com.ixlalor.mobile.security

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import app.dialog.builder.DialogBuilder
import app.dialog.builder.isLoading
import app.text.hideKeyboard
import com.google.android.material.textfield.TextInputLayout
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.base.PresenterFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.ui.home.HomeActivity
import com.ixlalor.mobile.ui.settings.security.LockScreenActivity
import com.ixlalor.mobile.util.clearDimBehind
import com.ixlalor.mobile.util.createMainIntent
import com.ixlalor.mobile.util.enableTransparentDim
import com.ixlalor.mobile.util.required
import org.jetbrains.anko.intentFor

/**
 * Suppressed because the string resource R.string.security_code_input is also used as the input
 * field's view id.
 */
@SuppressLint("ResourceType")
class SecurityCodeDialogFragment : PresenterFragment<SearchView2, SearchResultsView>(), SearchResultsView {

    /**
     * Resolved on first use with the same id passed to addInputField, so it only works once the
     * dialog has been built.
     */
    private val securityCodeInputLayout: TextInputLayout by lazy {
        dialog!!.findViewById<View>(R.string.security_code_input) as TextInputLayout
    }

    /**
     * Read lazily from the arguments written by newInstance, and first needed when the presenter
     * is built.
     */
    private val shouldRedirectHome: Boolean by lazy {
        arguments.required().get(KEY_REDIRECT_TO_HOME) as Boolean
    }

    /**
     * Stays false until onCreate reads the argument, which happens before onCreateDialog uses it.
     */
    private var cancelable = false

    interface SecurityCodeListener {
        fun onCodeSubmitted()
        fun onCodeCancelled()
    }

    /**
     * Set on attach and cleared on detach, so callbacks made outside that window reach no one.
     */
    private var listener: SecurityCodeListener? = null

    override fun createPresenterFactory(): PresenterHolder<SearchView2> {
        return object : PresenterHolder<SearchView2> {
            override fun getPresenter(): SearchPresenter {
                val app = (context.required().applicationContext) as PostFilesApplication
                return SearchPresenter(SearchDependenciesImpl(app.userSessionManager), shouldRedirectHome)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the interface takes precedence over the host context;
        // if neither implements it, the listener stays null.
        listener = parentFragment as? SecurityCodeListener ?: context as? SecurityCodeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cancelable = arguments.required().getBoolean(KEY_DIALOG_CANCELABLE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the loading indicator saved by onSaveInstanceState.
        if (savedInstanceState?.getBoolean(KEY_IS_PROGRESS_SHOWING) == true) {
            expand()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Back presses and outside taps follow the same flag as the negative button.
        isCancelable = cancelable

        val app = context.required().applicationContext as PostFilesApplication
        // Reset in onDestroyView, so the flag covers exactly the lifetime of this dialog.
        app.isScreenSecured = true

        // A dialog that cannot be cancelled offers a disconnect button instead of a cancel button.
        val negativeButtonText = if (cancelable) R.string.cancel else R.string.disconnect

        val builder = DialogBuilder(activity.required())
        builder.title(R.string.security_code)
        builder.addInputField(R.string.security_code_input, inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD)
        builder.positiveButton {
            val code = securityCodeInputLayout.editText?.text.toString()
            presenter.search(code)
        }
        builder.negativeButton(negativeButtonText) {
            if (cancelable) {
                dismiss()
            } else {
                // When the dialog cannot be cancelled, leaving is handed to the presenter instead
                // of just dismissing.
                presenter.closeSearch()
            }
        }
        val dialog = builder.create()
        // The saved loading state is restored once the dialog shows, when its views exist.
        if (savedInstanceState?.getBoolean(KEY_IS_PROGRESS_SHOWING) == true) {
            dialog.setOnShowListener { expand() }
        }
        // The transparent dim applies only over the lock screen and is removed again in onDismiss.
        if (activity is LockScreenActivity) {
            enableTransparentDim(dialog)
        }

        return dialog
    }

    /**
     * expand and collapse only switch the dialog's loading state on or off.
     */
    override fun expand() {
        dialog!!.isLoading = true
    }

    override fun collapse() {
        dialog!!.isLoading = false
    }

    override fun showNoQueryHint() {
        dialog!!.isLoading = false
        securityCodeInputLayout.error = getString(R.string.err_field_empty)
    }

    /**
     * A null count gives the generic message; a count of 2 selects the plural form with 2 filled
     * in.
     */
    override fun showResultCount(count: Int?) {
        dialog!!.isLoading = false
        securityCodeInputLayout.error = count?.let {
            resources.getQuantityString(R.plurals.err_invalid_security_code, count, count)
        } ?: getString(R.string.err_invalid_security_code)
    }

    override fun showEmptyResults() {
        dismiss()
    }

    /**
     * Starts HomeActivity as a new task, clearing the existing back stack.
     */
    override fun showSearchResults() {
        listener?.onCodeCancelled()
        activity?.hideKeyboard(securityCodeInputLayout)
        startActivity(requireActivity().intentFor<HomeActivity>().apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /**
     * Unlike showSearchResults, this dismisses the dialog first and opens the main intent rather
     * than HomeActivity.
     */
    override fun showHistory() {
        activity?.hideKeyboard()
        listener?.onCodeCancelled()
        dismiss()
        startActivity(createMainIntent(requireContext()).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    override fun showHistoryCleared() {
        Toast.makeText(requireActivity(), R.string.err_security_code_max_attempts_reached, Toast.LENGTH_SHORT).show()
    }

    /**
     * Stores the entered code on the application as workspace before telling the listener that the
     * code was submitted.
     */
    override fun hideLoading() {
        (context.required().applicationContext as PostFilesApplication).workspace = securityCodeInputLayout.editText?.text.toString()
        listener?.onCodeSubmitted()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in both onViewCreated and onCreateDialog to bring the spinner back after
        // recreation.
        outState.putBoolean(KEY_IS_PROGRESS_SHOWING, dialog!!.isLoading)
    }

    override fun onStop() {
        super.onStop()
        // A cancellable dialog is dropped when the fragment stops; one that cannot be cancelled
        // stays so the code is still required on return.
        if (cancelable) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val app = context.required().applicationContext as PostFilesApplication
        app.isScreenSecured = false
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (dialog as? Dialog)?.let { it.clearDimBehind() }
    }

    companion object {

        private const val KEY_DIALOG_CANCELABLE = "KEY_DIALOG_CANCELABLE"

        private const val KEY_REDIRECT_TO_HOME = "KEY_REDIRECT_TO_HOME"
        private const val KEY_IS_PROGRESS_SHOWING = "KEY_IS_PROGRESS_SHOWING"

        /**
         * The two flags travel in the arguments so they survive fragment recreation.
         */
        fun newInstance(redirectToHome: Boolean, cancelable: Boolean): SecurityCodeDialogFragment {
            return SecurityCodeDialogFragment().apply {
                arguments = bundleOf(
                        KEY_REDIRECT_TO_HOME to redirectToHome,
                        KEY_DIALOG_CANCELABLE to cancelable
                )
            }
        }
    }
}
