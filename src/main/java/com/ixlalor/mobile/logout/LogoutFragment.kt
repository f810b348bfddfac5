/*
 * Confirmation dialog for disconnecting the user, backed by a SyncPresenter over the application's
 * userSessionManager. Each "yes" answer calls presenter.showSyncState with a flag saying whether
 * to wipe. When onSyncChanged arrives, the dialog closes and the app restarts at the main intent.
 */
package com.ixlalor.mobile.logout

import android.app.Dialog
import android.os.Bundle
import app.dialog.builder.DialogBuilder
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.base.PresenterFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.util.createMainIntent
import com.ixlalor.mobile.util.required

class LogoutFragment :
    PresenterFragment<SyncView, SyncResultView>(),
    SyncResultView {

    companion object Factory {
        fun create(): LogoutFragment = LogoutFragment()
    }

    override fun createPresenterFactory(): PresenterHolder<SyncView> {
        return object : PresenterHolder<SyncView> {
            override fun getPresenter(): SyncView =
                SyncPresenter(SyncDataProviderImpl((context.required().applicationContext as PostFilesApplication).userSessionManager))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = DialogBuilder(activity.required())
        builder.title(R.string.disconnect)
        builder.message(R.string.confirm_disconnect)

        builder.negativeButton(R.string.keyword_no) {
            dismiss()
        }

        // Missing configuration, secureMobile or options all count as false, but a session with no
        // user throws IllegalStateException.
        val forceWipeAfterDisconnect = ((context.required().applicationContext as PostFilesApplication).userSessionManager.session.user ?: throw IllegalStateException("User == null")).configuration?.secureMobile?.options?.forceWipeAfterDisconnect ?: false
        // When a wipe is forced, the separate "yes and delete" button is left out, because plain
        // yes already wipes.
        if (!forceWipeAfterDisconnect) {
            builder.extraButton(R.string.yes_and_delete) {
                presenter.showSyncState(true)
            }
        }

        // Yes passes the forced flag, so it wipes only when the user's configuration requires it.
        builder.positiveButton(R.string.keyword_yes) {
            presenter.showSyncState(forceWipeAfterDisconnect)
        }

        return builder.create()
    }

    override fun onSyncChanged() {
        dismiss()
        // Starting the main intent and then finishing this activity leaves a fresh main screen.
        // Both steps are skipped if the fragment has no activity.
        activity?.let { activity ->
            activity.startActivity(createMainIntent(activity))
            activity.finish()
        }
    }
}
