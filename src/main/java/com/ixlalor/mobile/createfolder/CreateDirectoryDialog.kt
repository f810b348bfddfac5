/*
 * Shows a dialog that asks for a folder name and hands it, with the parent directory taken from
 * the fragment arguments, to a presenter that sends the request. The presenter is built from the
 * user session's item repository and calls back into this fragment: expand and collapse switch the
 * dialog's loading state, showSuccess posts a snackbar, showProgress closes the dialog, and
 * showError turns server errors into messages. The parent directory must be read in onCreateDialog
 * before the create button can be pressed.
 */
package com.ixlalor.mobile.createfolder

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import app.dialog.builder.DialogBuilder
import app.dialog.builder.isLoading
import com.google.android.material.textfield.TextInputLayout
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.actions.impl.ItemCopyActionImpl
import com.ixlalor.mobile.base.PresenterFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.util.showSnackbarRes
import com.ixlalor.mobile.util.required
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.rest.errors.ApiErrorCode
import com.ixlalor.pelteto.rest.errors.FieldErrorCode
import com.ixlalor.pelteto.rest.errors.InvalidFieldsError
import com.ixlalor.pelteto.rest.errors.RestError

@SuppressLint("ResourceType")
class CreateDirectoryDialog : PresenterFragment<ItemRenameView, ItemRenameResultView>(), ItemRenameResultView {

    companion object Factory {

        private const val KEY_PARENT_DIRECTORY = "KEY_PARENT_DIRECTORY"

        /**
         * Stores the parent in the arguments bundle so it survives fragment re-creation;
         * onCreateDialog reads it back under the same key.
         */
        fun newInstance(parentDirectory: Item) =
            CreateDirectoryDialog().apply {
                arguments = bundleOf(KEY_PARENT_DIRECTORY to parentDirectory)
            }

    }

    // Looked up by the same resource id that is passed to addInputField
    private val directoryNameInputLayout by lazy { dialog.required().findViewById<TextInputLayout>(R.string.directory_name) }
    /**
     * Assigned in onCreateDialog, which runs before any button click can use it.
     */
    private lateinit var parentDirectory: Item

    override fun createPresenterFactory(): PresenterHolder<ItemRenameView> {
        return object : PresenterHolder<ItemRenameView> {
            /**
             * Needs an attached context, since the repository comes from the application's current
             * user session.
             */
            override fun getPresenter(): ItemRenameView {
                val app = context.required().applicationContext as PostFilesApplication
                return DirectoryPresenterImpl(
                    ItemCopyActionImpl(app.userSessionManager.getSession().managersContainer.itemRepository)
                )
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only works for instances made through newInstance, because the arguments must hold the
        // parent item.
        parentDirectory = arguments.required().getParcelable<Item>(KEY_PARENT_DIRECTORY)
        return DialogBuilder(context.required()).apply {
            title(R.string.action_create_folder)
            addInputField(R.string.directory_name)
            positiveButton(R.string.create) {
                val itemName = directoryNameInputLayout.editText?.text.toString()
                presenter.renameItem(parentDirectory, itemName)
            }
            negativeButton {
                dismiss()
            }
        }.create()
    }

    override fun collapse() {
        // Called by the presenter once the request finishes, whether it succeeds or fails.
        dialog.required().isLoading = false
    }

    override fun expand() {
        // Called by the presenter before the request starts, so the dialog shows loading while it
        // waits.
        dialog.required().isLoading = true
    }

    override fun showProgress() {
        // On success the presenter calls this after showSuccess, so the snackbar is posted before
        // the dialog closes.
        dismiss()
    }

    override fun showSuccess() {
        activity?.apply {
            // The snackbar is shown only if the activity has this container and it is a
            // CoordinatorLayout; otherwise nothing is shown.
            findViewById<View?>(R.id.fileExplorerOverlayContainer)?.let {
                if (it is CoordinatorLayout) {
                    it.showSnackbarRes(R.string.success_create_directory)
                }
            }
        }
    }

    override fun showError(throwable: Throwable) {
        // Field codes without a mapping become 0 and are filtered out. For example, field errors
        // NAME_ALREADY_EXISTS plus an unmapped code give one message, err_name_already_exists.
        val errorMessages: List<Int> = when (throwable) {
            is InvalidFieldsError -> throwable.fieldErrors.map {
                when (it.code) {
                    FieldErrorCode.INCORRECT_NAME_POLICY -> R.string.err_incorrect_name_policy
                    FieldErrorCode.NOT_ENOUGH_SPACE_LEFT -> R.string.err_no_space_left
                    FieldErrorCode.NAME_ALREADY_EXISTS -> R.string.err_name_already_exists
                    FieldErrorCode.PERMISSION_DENIED -> R.string.err_permission_denied
                    FieldErrorCode.EMPTY -> R.string.err_field_empty
                    FieldErrorCode.TOO_LONG -> R.string.err_field_too_long
                    FieldErrorCode.FORBIDDEN_WORD -> R.string.err_field_forbidden_word
                    else -> 0
                }
            }
            is RestError -> mutableListOf<Int>().apply {
                when (throwable.code) {
                    ApiErrorCode.NAME_ALREADY_EXISTS -> add(R.string.err_name_already_exists)
                    else -> {}
                }
            }
            else -> listOf()
        }.filter { it != 0 }
        // An empty list, from any other throwable or only unmapped codes, gives a toast. Otherwise
        // the messages are joined one per line on the name field.
        if (errorMessages.isEmpty()) {
            Toast.makeText(requireActivity(), R.string.err_unknown_server_error, Toast.LENGTH_SHORT).show()
        } else {
            directoryNameInputLayout.error = errorMessages.joinToString(separator = "\n") {
                getString(it)
            }
        }
    }
}
