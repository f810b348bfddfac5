/*
 * A dialog fragment that either enables a new security code or modifies an existing one, depending
 * on the Type argument given to create. onCreateDialog reads the arguments, builds a DialogBuilder
 * dialog with two or three password fields, and wires its buttons to onSubmitPressed and
 * onCancelPressed, which pass the typed codes to a PasscodePresenter. The presenter calls back
 * through the PasscodeView methods to show field errors, the hint, the loading state and results.
 * The fragment forwards outcomes to the Listener found in onCreate. The loading flag survives
 * recreation through the saved state.
 */
package com.ixlalor.mobile.ui.settings.security.editsecuritycode

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import app.dialog.builder.DialogBuilder
import app.dialog.builder.isLoading
import com.google.android.material.textfield.TextInputLayout
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.base.PresenterFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.ui.securitycode.create.SecurityCodeCreateActivity
import com.ixlalor.mobile.ui.settings.security.PasscodeError
import com.ixlalor.mobile.ui.settings.security.editcode.DefaultPasscodeDependencies
import com.ixlalor.mobile.ui.settings.security.editcode.PasscodePresenter
import com.ixlalor.mobile.ui.settings.security.editcode.PasscodePresenterImpl
import com.ixlalor.mobile.ui.settings.security.editcode.PasscodeView
import com.ixlalor.mobile.util.createMainIntent
import com.ixlalor.mobile.util.required

/**
 * The field views are looked up by string resource ids, the same ids given to addInputField, which
 * this lint suppression permits.
 */
@SuppressLint("ResourceType")
class EditSecurityCodeDialogFragment : PresenterFragment<PasscodePresenter, PasscodeView>(),
        PasscodeView {

    companion object {
        private const val KEY_DIALOG_TYPE = "KEY_DIALOG_TYPE"
        private const val KEY_DIALOG_CANCELABLE = "KEY_DIALOG_CANCELABLE"
        private const val KEY_IS_PROGRESS_SHOWING = "KEY_IS_PROGRESS_SHOWING"

        fun create(type: Type, isCancelable: Boolean = false): EditSecurityCodeDialogFragment {
            val dialog = EditSecurityCodeDialogFragment()
            dialog.arguments = bundleOf(
                    KEY_DIALOG_TYPE to type,
                    KEY_DIALOG_CANCELABLE to isCancelable
            )
            return dialog
        }
    }

    enum class Type {
        MODIFY_SECURITY_CODE, ENABLE_SECURITY_CODE
    }

    private var listener: Listener? = null
    private lateinit var type: Type
    /**
     * Set only by showErrorMessage. showCodes reads it for LENGTH_MIN, so showErrorMessage must
     * run before that error can be shown.
     */
    private lateinit var minimumSecurityCodeLength: Number

    private var cancelable: Boolean = false

    /**
     * These lazy lookups need the dialog to exist and be shown. The old-code field is added only
     * for MODIFY_SECURITY_CODE, and onSubmitPressed reads it only on that branch.
     */
    private val oldCodeInputLayout by lazy { dialog!!.findViewById<View>(R.string.security_code_old) as TextInputLayout }
    private val newCodeInputLayout by lazy { dialog!!.findViewById<View>(R.string.security_code_new) as TextInputLayout }
    private val newCodeConfirmationInputLayout by lazy { dialog!!.findViewById<View>(R.string.confirmation) as TextInputLayout }

    /**
     * A cancelable dialog does not outlive its screen being stopped. State loss is allowed because
     * onStop can come after the state has been saved.
     */
    override fun onStop() {
        super.onStop()
        if (cancelable) {
            dismissAllowingStateLoss()
        }
    }

    override fun showDisabled() {
        (context.required().applicationContext as PostFilesApplication).workspace = newCodeInputLayout.editText?.text.toString()
        listener?.onCodeActivated()
    }

    override fun setFingerprintEnabled(isFingerprintActive: Boolean) {
        (context.required().applicationContext as PostFilesApplication).workspace = newCodeInputLayout.editText?.text.toString()
        // Unlike showDisabled, this also calls presenter.disableSecurityCode, and it shows a
        // success toast after notifying the listener.
        presenter.disableSecurityCode()
        listener?.onCodeUpdated(isFingerprintActive)
        Toast.makeText(requireActivity(), R.string.success_code_update, Toast.LENGTH_SHORT).show()
    }

    override fun hideProgress() {
        dismiss()
    }

    /**
     * Several errors can target one field, and the last one wins. For example, [EMPTY_CODE,
     * LENGTH_MIN] leaves the new-code field showing the too-short text. Error values not listed
     * here are ignored.
     */
    override fun showCodes(errors: List<PasscodeError>) {
        errors.forEach { error ->
            when (error) {
                PasscodeError.CODES_MISMATCH -> newCodeInputLayout.error = getString(R.string.err_security_code_dont_match)
                PasscodeError.EMPTY_CODE -> newCodeInputLayout.error = getString(R.string.err_field_empty)
                PasscodeError.EMPTY_CONFIRMATION_CODE -> newCodeConfirmationInputLayout.error = getString(R.string.err_field_empty)
                // The minimum serves as both the plural quantity and the format argument; for
                // example, 4 selects the plural form for 4 and inserts 4.
                PasscodeError.LENGTH_MIN -> newCodeInputLayout.error =
                        resources.getQuantityString(R.plurals.err_security_code_too_short,
                                minimumSecurityCodeLength.toInt(),
                                minimumSecurityCodeLength.toInt())
                PasscodeError.CODE_MISMATCH_OLD_CODE -> oldCodeInputLayout.error = getString(R.string.err_old_security_code_mismatch)
                PasscodeError.EMPTY_OLD_CODE -> oldCodeInputLayout.error = getString(R.string.err_field_empty)
                else -> Unit
            }
        }
    }

    override fun showErrorMessage(minimumLength: Int) {
        // A negative minimum means no length rule and gives the plain field title as the hint.
        // Otherwise, for example, 6 gives the subtitle plural for 6.
        minimumSecurityCodeLength = minimumLength
        val minimumLengthErrorMessage =
                if (minimumSecurityCodeLength.toInt() < 0) {
                    getString(R.string.security_code_new)
                } else {
                    resources
                            .getQuantityString(R.plurals.security_code_new_subtitle,
                                    minimumSecurityCodeLength.toInt(),
                                    minimumSecurityCodeLength.toInt())
                }
        newCodeInputLayout.hint = minimumLengthErrorMessage
    }

    override fun showEmptyState() {
        Toast.makeText(requireActivity(), R.string.err_code_activation, Toast.LENGTH_SHORT).show()
    }

    private fun onCancelPressed() {
        // Uses the same condition as the "disconnect" label in onCreateDialog. A non-cancelable
        // enable dialog calls presenter.enableFingerprint, and every other dialog goes to
        // presenter.hideProgress.
        if (type == Type.ENABLE_SECURITY_CODE && cancelable.not()) {
            presenter.enableFingerprint()
        } else {
            presenter.hideProgress()
        }
    }

    private fun onSubmitPressed() {
        // type is already set here, because onCreateDialog assigns it before building the buttons
        // that call this method.
        val newCode = newCodeInputLayout.editText?.text.toString()
        val confirmation = newCodeConfirmationInputLayout.editText?.text.toString()
        when (type) {
            Type.ENABLE_SECURITY_CODE -> {
                presenter.enableSecurityCode(newCode, confirmation)
            }
            Type.MODIFY_SECURITY_CODE -> {
                val oldCode = oldCodeInputLayout.editText?.text.toString()
                presenter.changeSecurityCode(oldCode, newCode, confirmation)
            }
        }
    }

    override fun showSuccess() {
        // CLEAR_TASK combined with NEW_TASK replaces the whole task with the main screen, so
        // nothing behind this dialog remains.
        startActivity(createMainIntent(requireContext()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onStart() {
        super.onStart()
        // Settings reload on every start, so the hint and minimum length reflect current values
        // after the user returns.
        presenter.loadSettings()
    }

    override fun createPresenterFactory(): PresenterHolder<PasscodePresenter> {
        return object : PresenterHolder<PasscodePresenter> {
            /**
             * Each call builds a new presenter from the application's user session. The fragment
             * must be attached, because context.required() is used.
             */
            override fun getPresenter(): PasscodePresenter {
                val userSessionManager =
                        (context.required().applicationContext as PostFilesApplication).userSessionManager
                val settingsManager =
                        (context.required().applicationContext as PostFilesApplication).userSessionManager.session.securityCodeManager
                val progressNotifier =
                        (context.required().applicationContext as PostFilesApplication).userSessionManager.session.securityFingerprintManager
                return PasscodePresenterImpl(
                        DefaultPasscodeDependencies(
                                userSessionManager,
                                settingsManager,
                                progressNotifier))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The loading state is saved here and restored when the dialog built in onCreateDialog shows.
        outState.putBoolean(KEY_IS_PROGRESS_SHOWING, dialog!!.isLoading)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the saved loading state through expand, the same way the show listener set in
        // onCreateDialog does.
        if (savedInstanceState?.getBoolean(KEY_IS_PROGRESS_SHOWING, false) == true) {
            expand()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Under SecurityCodeCreateActivity the activity is the listener; elsewhere it is the
        // parent fragment. If neither implements Listener, the field stays null and every callback
        // is skipped.
        listener = if (context is SecurityCodeCreateActivity) {
            activity as? Listener
        } else {
            parentFragment as? Listener
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The arguments must have been set by create. The same flag drives isCancelable, so back
        // presses and outside touches cancel only cancelable dialogs. For example,
        // ENABLE_SECURITY_CODE with cancelable false gives "create" and "disconnect", while
        // MODIFY_SECURITY_CODE with true gives "modify", "cancel" and an extra old-code field.
        cancelable = arguments.required().getBoolean(KEY_DIALOG_CANCELABLE)
        isCancelable = cancelable
        type = arguments.required().getSerializable(KEY_DIALOG_TYPE) as Type
        val titlePositiveAction =
                if (type == Type.MODIFY_SECURITY_CODE) {
                    R.string.modify
                } else {
                    R.string.create
                }
        val titleNegativeAction =
                if (type == Type.ENABLE_SECURITY_CODE && cancelable.not()) {
                    R.string.disconnect
                } else {
                    R.string.cancel
                }

        val builder = DialogBuilder(context.required())
        builder.title(R.string.security_code)
        builder.positiveButton(titlePositiveAction) { onSubmitPressed() }
        builder.negativeButton(titleNegativeAction) { onCancelPressed() }

        if (type == Type.MODIFY_SECURITY_CODE) {
            builder.addInputField(R.string.security_code_old, inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD)
        }
        builder.addInputField(R.string.security_code_new, inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD)
        builder.addInputField(R.string.confirmation, inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD)
        return builder.create().also {
            // Its views exist only once it shows.
            if (savedInstanceState?.getBoolean(KEY_IS_PROGRESS_SHOWING, false) == true) {
                it.setOnShowListener { expand() }
            }
        }
    }

    override fun expand() {
        // isLoading is a property the dialog builder library adds to the dialog. Both expand and
        // collapse require the dialog to exist.
        dialog!!.isLoading = true
    }

    override fun collapse() {
        dialog!!.isLoading = false
    }

    /**
     * Implemented by the host activity or the parent fragment, whichever onCreate chose.
     */
    interface Listener {

        /**
         * Called from showDisabled after the new code has been stored.
         */
        fun onCodeActivated()

        /**
         * Called from setFingerprintEnabled with the flag the presenter passed in.
         */
        fun onCodeUpdated(isFingerprintActive: Boolean)
    }
}
