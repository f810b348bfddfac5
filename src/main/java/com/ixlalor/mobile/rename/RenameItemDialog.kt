/*
 * Shows a rename dialog for the Item passed in its arguments, with the current name prefilled in
 * one input field. The rename button sends the item id and the typed name to a RenameItemPresenter
 * that is built from the session's item repository. The presenter calls back into this fragment:
 * expand and collapse switch the dialog's loading state, showFolderName and showProgress run on
 * success, and showError runs on failure. showError turns error codes into messages shown under
 * the input, or shows a toast when no code is known.
 */
package com.ixlalor.mobile.rename

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import app.dialog.builder.DialogBuilder
import app.dialog.builder.isLoading
import com.google.android.material.textfield.TextInputLayout
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.actions.impl.ItemRenameActionImpl
import com.ixlalor.mobile.base.PresenterFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.util.TextHelper
import com.ixlalor.mobile.util.showSnackbarRes
import com.ixlalor.mobile.util.required
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.rest.errors.ApiErrorCode
import com.ixlalor.pelteto.rest.errors.FieldErrorCode
import com.ixlalor.pelteto.rest.errors.InvalidFieldsError
import com.ixlalor.pelteto.rest.errors.RestError

@SuppressLint("ResourceType")
class RenameItemDialog : PresenterFragment<FolderRenameView, FolderRenameResultView>(),
        FolderRenameResultView {

    // The input field added for R.string.name is looked up by that same resource id.
    private val itemNameInputLayout by lazy {
        // Lazy, so the dialog must already exist the first time this is read; the button click and
        // the presenter callbacks all come after onCreateDialog.
        dialog.required().findViewById<View>(R.string.name) as TextInputLayout
    }

    /**
     * Set in onCreateDialog from the arguments and read again when the rename button is pressed.
     */
    private lateinit var item: Item


    override fun createPresenterFactory(): PresenterHolder<FolderRenameView> =
            object : PresenterHolder<FolderRenameView> {
                // Each call builds a new presenter on the item repository of the application's
                // current user session.
                override fun getPresenter(): FolderRenameView {
                        val application =
                                context.required().applicationContext as PostFilesApplication
                        val renamer = ItemRenameActionImpl(
                                application.userSessionManager.session.managersContainer.itemRepository)
                        return RenameItemPresenter(renamer)
                    }
            }

    override fun showFolderName() {
        // The is-check also covers a missing activity or view, because null is never a
        // CoordinatorLayout, so no snackbar is shown then.
        activity?.findViewById<View>(R.id.fileExplorerOverlayContainer).let {
            if (it is CoordinatorLayout) {
                it.showSnackbarRes(R.string.success_rename)
            }
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The item must be in the arguments under KEY_ITEM, as newInstance puts it there.
        item = arguments.required().getParcelable<Parcelable>(KEY_ITEM).required() as Item

        return with(DialogBuilder(context.required())) {

            title(R.string.action_rename)


            val title = item.name
            // The selection ends at the length of the stripped name, so any extension is left out
            // of the selection.
            addInputField(R.string.name,
                    text = title,
                    selectionEnd = TextHelper.stripExtension(title).length)

            positiveButton(R.string.action_rename) {

                // The presenter receives the raw typed text; it does no trimming or checking
                // first.
                presenter.renameFolder(item.id, itemNameInputLayout.editText?.text.toString())
            }

            negativeButton {
                this@RenameItemDialog.dismiss()
            }

            create()
        }

    }

    override fun showError(throwable: Throwable) {
        // Any code that is not listed maps to null, and filterNotNull drops it. For example, an
        // InvalidFieldsError with an EMPTY code and one unknown code gives one message.
        val messageRes: List<Int> = when (throwable) {
            is InvalidFieldsError -> throwable.fieldErrors.map {
                when (it.code) {
                    FieldErrorCode.EMPTY -> R.string.err_field_empty
                    FieldErrorCode.TOO_LONG -> R.string.err_field_too_long
                    FieldErrorCode.FORBIDDEN_WORD -> R.string.err_field_forbidden_word

                    FieldErrorCode.NAME_ALREADY_EXISTS -> R.string.err_name_already_exists
                    else -> null
                }
            }
            is RestError -> when (throwable.code) {
                ApiErrorCode.NAME_ALREADY_EXISTS -> mutableListOf<Int>(R.string.err_name_already_exists)
                ApiErrorCode.FORBIDDEN -> mutableListOf<Int>(R.string.err_item_access_forbidden)
                ApiErrorCode.ITEM_IS_LOCKED -> mutableListOf<Int>(R.string.err_item_is_locked)
                else -> mutableListOf<Int?>(null)
            }
            else -> mutableListOf<Int?>(null)
        }.filterNotNull()
        when {
            // An empty list means nothing could be mapped, so a generic toast is shown instead of
            // a field error.
            messageRes.isEmpty() -> {
                val toast = Toast.makeText(requireActivity(), R.string.err_unknown_server_error,
                        Toast.LENGTH_SHORT)
                toast.show()
            }
            else -> {
                // Several field errors are shown one per line under the input.
                itemNameInputLayout.error = messageRes.joinToString("\n")
                {
                    getString(it)
                }
            }
        }

        // Switches loading off so the user can edit and try again.
        dialog.required().isLoading = false
    }

    override fun collapse() {
        dialog.required().isLoading = false
    }

    override fun showProgress() {
        // The presenter calls this last on success, so the dialog closes right after the snackbar
        // is posted.
        dismiss()
    }

    override fun expand() {
        dialog.required().isLoading = true
    }

    companion object {

        private const val KEY_ITEM = "KEY_ITEM"

        /**
         * Stores the item as a Parcelable, which onCreateDialog reads back after the fragment is
         * recreated.
         */
        fun newInstance(item: Item): RenameItemDialog = RenameItemDialog().apply {
            arguments = bundleOf(KEY_ITEM to item)
        }
    }


}
