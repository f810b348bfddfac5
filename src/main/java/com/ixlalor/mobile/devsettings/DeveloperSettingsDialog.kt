/*
 * Shows a dialog that the user can't cancel, listing build numbers and the current workspace,
 * login and server, with confirm-then-act buttons for deleting the cache, deleting files and
 * clearing the database. The fragment inflates its layout in onCreateDialog and then wires the
 * views in onActivityCreated, so dialogView must exist before the second step runs. Each confirmed
 * action calls one presenter method. The presenter answers through the ViewerView callbacks below,
 * each of which just shows a short toast, while the credentials request answers through showFile
 * instead.
 */
package com.ixlalor.mobile.devsettings

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.dialog.builder.DialogBuilder
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.BaseActivity
import com.ixlalor.mobile.base.PresenterFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.util.required

/**
 * Acts both as the fragment and as the view its presenter reports to. Which toast appears depends
 * on which presenter callback fired, not on the callback's name.
 */
open class DeveloperSettingsDialog : PresenterFragment<ViewerPresenter, ViewerView>(), ViewerView {

    /**
     * Reached when the login-state observer started by the delete-cache confirmation reports
     * logged in, and shows the cache-deleted message.
     */
    override fun showLoading() {
        Toast.makeText(requireActivity(), R.string.success_delete_cache, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reached when the toggle observer started by the delete-files confirmation reports its on
     * state, and shows the file-deletion error.
     */
    override fun showError() {
        Toast.makeText(requireActivity(), R.string.err_delete_files, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reached on the toggle observer's off state, and shows the files-deleted message.
     */
    override fun showContent() {
        Toast.makeText(requireActivity(), R.string.success_delete_files, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reached when the login-state observer reports logged out, and shows the cache-deletion
     * error.
     */
    override fun showEmpty() {
        Toast.makeText(requireActivity(), R.string.err_delete_cache, Toast.LENGTH_SHORT).show()
    }

    override fun createPresenterFactory(): PresenterHolder<ViewerPresenter> {
        return object : PresenterHolder<ViewerPresenter> {
            /**
             * Builds a new presenter on each call from the application's user session manager. The
             * cast throws ClassCastException if the application object is not a
             * PostFilesApplication.
             */
            override fun getPresenter(): DeveloperSettingsPresenter {
                val app = context.required().applicationContext as PostFilesApplication
                val userSessionManager = app.userSessionManager
                val ViewerModelsImpl = ViewerModelsImpl(userSessionManager)
                return DeveloperSettingsPresenter(ViewerModelsImpl)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The version name and code are fixed values written here, not read from the installed
        // package.
        val nameVersionTextView = dialogView.findViewById<TextView>(ViewIds.nameVersionTextView)
        nameVersionTextView.text = "2.1.4"
        val codeVersionTextView = dialogView.findViewById<TextView>(ViewIds.codeVersionTextView)
        codeVersionTextView.text = 2020070117.toString()
        // Destructive developer actions other than cache deletion stay hidden
        val deleteFilesContainer = dialogView.findViewById<LinearLayout>(ViewIds.deleteFilesContainer)
        deleteFilesContainer.visibility = View.GONE
        val clearDatabaseContainer = dialogView.findViewById<LinearLayout>(ViewIds.clearDatabaseContainer)
        clearDatabaseContainer.visibility = View.GONE


        // Each button opens its own confirmation dialog, and only its positive button reaches the
        // presenter. The outcome comes back later through the ViewerView callbacks as a toast, so
        // the confirmation is dismissed right after the call.
        val deleteCacheButton = dialogView.findViewById<ImageButton>(ViewIds.deleteCacheButton)
        deleteCacheButton.setOnClickListener { _ ->
            val builder = DialogBuilder(context.required())
            builder.message(R.string.developer_settings_delete_cache_subtitle)
            builder.title(R.string.developer_settings_delete_cache)
            builder.positiveButton(R.string.remove) { dialog ->
                presenter.onOpenComments()
                dialog.dismiss()
            }
            builder.negativeButton(R.string.cancel, null)
            builder.cancelable(false)
            val materialDialog = builder.create()
            materialDialog.show()
        }
        // Confirming here starts the toggle observer, which answers through showError or
        // showContent.
        val deleteFilesButton = dialogView.findViewById<ImageButton>(ViewIds.deleteFilesButton)
        deleteFilesButton.setOnClickListener { _ ->
            val builder = DialogBuilder(context.required())
            builder.message(R.string.developer_settings_delete_files_subtitle)
            builder.title(R.string.developer_settings_delete_files)
            builder.positiveButton(R.string.remove) { dialog ->
                presenter.onClose()
                dialog.dismiss()
            }
            builder.negativeButton(R.string.cancel, null)
            builder.cancelable(false)
            val materialDialog = builder.create()
            materialDialog.show()
        }
        // Confirming here runs the composite refresher in the background. Success shows the
        // showProgress toast and failure shows the hideProgress toast.
        val clearDatabaseButton = dialogView.findViewById<ImageButton>(ViewIds.clearDatabaseButton)
        clearDatabaseButton.setOnClickListener { _ ->
            val builder = DialogBuilder(context.required())
            builder.message(R.string.developer_settings_clear_database_subtitle)
            builder.title(R.string.developer_settings_database)
            builder.positiveButton(R.string.remove) { dialog ->
                presenter.onOpenVersions()
                dialog.dismiss()
            }
            builder.negativeButton(R.string.cancel, null)
            builder.cancelable(false)
            val materialDialog = builder.create()
            materialDialog.show()
        }

        // Requests the current credentials, so that showFile fills the workspace, login and server
        // rows once the observer reports them.
        presenter.onOpenFile()
        nameVersionTextView.setOnClickListener { _ ->

        }

    }

    /**
     * Shows the success toast for the refresher started by the clear-database action.
     */
    override fun showProgress() {
        Toast.makeText(requireActivity(), R.string.success_clear_database, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Set only in onCreateDialog. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var dialogView: View
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogView = View.inflate(activity as? BaseActivity, R.layout.developer_settings_dialog, null)
        // Back presses and outside taps can't close the dialog. The OK button has a null listener,
        // so AlertDialog's default still dismisses the dialog when it is pressed.
        isCancelable = false

        val dialog = AlertDialog
            .Builder(context.required())
            .setTitle(R.string.developer_settings_title)
            .setPositiveButton(R.string.ok, null)
            .setView(dialogView).create()

        return dialog
    }

    /**
     * Shows the database-clearing error toast when the refresher fails.
     */
    override fun hideProgress() {
        Toast.makeText(requireActivity(), R.string.err_clear_database, Toast.LENGTH_SHORT).show()
    }

    override fun showFile(workspace: String?, login: String?, server: String?) {

        val workspaceTextView = dialogView.findViewById<TextView>(ViewIds.workspaceTextView)
        workspaceTextView.text = workspace

        val loginTextView = dialogView.findViewById<TextView>(ViewIds.loginTextView)
        // A null login falls back to the unknown placeholder, while workspace and server are set
        // as they arrive.
        loginTextView.text = login ?: getString(R.string.unknown)

        val settingsServerTextView = dialogView.findViewById<TextView>(ViewIds.settingsServerTextView)
        settingsServerTextView.text = server

    }


}
