/*
 * Lets the user browse to a destination folder and move the selected items into it, with
 * MoveItemsPresenterImpl doing the fetching and moving off the main thread. createIntent packs the
 * starting folder and the selected ids as extras. onCreate reads them back and asks the presenter
 * for the starting folder's children. The presenter then answers through the MoveView callbacks,
 * which show folders in a fragment, toggle the progress bar and move button, show toasts or close
 * the screen.
 */
package com.ixlalor.mobile.ui.documents.fileexplorer.move

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.google.android.material.button.MaterialButton
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.mobile.base.BasePresenterActivity
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.ui.fileexplorer.FileExplorerFragment
import com.ixlalor.mobile.screens.documents.explorer.base.BaseFileExplorerFragment
import com.ixlalor.mobile.util.replaceFragment
import com.ixlalor.pelteto.entities.Item
import org.jetbrains.anko.internals.AnkoInternals

class MoveItemsActivity : BasePresenterActivity<MovePresenter, MoveView>(), MoveView {

    override fun createPresenterProvider() = PresenterFactory(
        ((applicationContext) as PostFilesApplication).userSessionManager
    )

    /**
     * Hides the progress bar and re-enables the move button once a move has ended, whether it
     * succeeded or failed.
     */
    override fun collapse() {
        findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
        findViewById<MaterialButton>(ViewIds.move).isEnabled = true
    }

    /**
     * Shown while a move runs; disabling the button stops a second tap from starting another move.
     */
    override fun expand() {
        findViewById<ProgressBar>(ViewIds.progress).visibility = View.VISIBLE
        findViewById<MaterialButton>(ViewIds.move).isEnabled = false
    }

    /**
     * Closes the screen with RESULT_OK. The presenter calls this after a successful move and when
     * listing a folder fails, and the cancel button calls it too.
     */
    override fun showProgress() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showEmpty() {
        Toast.makeText(this, R.string.err_move, Toast.LENGTH_SHORT).show()
    }

    override fun hideProgress() {
        Toast.makeText(this, R.string.success_move, Toast.LENGTH_SHORT).show()
    }

    override fun showFolders(items: List<Item>) {
        supportFragmentManager.replaceFragment(R.id.container, FileExplorerFragment.newInstance(items, true))
    }

    /**
     * Gives the explorer fragment the first chance to handle back, so back walks up the folder
     * tree. Only when it declines, or the container holds another kind of fragment, does the
     * activity close.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        val handledByFragment = (fragment as? BaseFileExplorerFragment<*, *>)?.onBackPressed() ?: false

        if (!handledByFragment) super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.move_items_activity)

        val move = findViewById<MaterialButton>(ViewIds.move)
        // No directory is found when the container holds no FileExplorerFragment, and then the
        // click does nothing. The ids come from createIntent, and the !! throws if the activity
        // was started without those extras.
        move.setOnClickListener(FunctionClickListener {
            val currentDirectory = findCurrentDirectory()
            if (currentDirectory != null) {
                presenter.moveItems(intent.extras!!.getStringArrayList(KEY_SELECTED_ITEM_IDS)!!, currentDirectory)
            }
        })
        findViewById<MaterialButton>(ViewIds.cancel).setOnClickListener(FunctionClickListener {
            showProgress()
        })

        // Only runs on first creation. After recreation the fragment manager restores the explorer
        // fragment, and loading again would replace it and lose the folder the user had reached.
        if (savedInstanceState == null) {
            val rootItem = intent.extras!!.getParcelable<Item>(KEY_STARTING_DIRECTORY)

            presenter.onItemSelected(rootItem!!)
        }
    }

    private fun findCurrentDirectory() =
        (supportFragmentManager.findFragmentById(R.id.container) as? FileExplorerFragment)?.getCurrentDirectory()

    companion object {
        const val KEY_STARTING_DIRECTORY = "KEY_STARTING_DIRECTORY"
        const val KEY_SELECTED_ITEM_IDS = "KEY_SELECTED_ITEM_IDS"

        // The ids are copied into an ArrayList because getStringArrayList in onCreate reads that
        // type back. startingDirectory is read back there with getParcelable.
        fun createIntent(context: Context, startingDirectory: Item, selectedIds: List<String>) =
            AnkoInternals.createIntent(
                context,
                MoveItemsActivity::class.java,
                arrayOf<Pair<String, Any?>>(
                    KEY_STARTING_DIRECTORY to startingDirectory,
                    KEY_SELECTED_ITEM_IDS to ArrayList(selectedIds)
                )
            )
    }

    /**
     * Builds the presenter from the session manager, which supplies the children fetcher and item
     * mover through MoveDependenciesImpl.
     */
    class PresenterFactory(private val manager: UserSessionManager) : PresenterHolder<MovePresenter> {
        override fun getPresenter(): MovePresenter =
            MoveItemsPresenterImpl(
                MoveDependenciesImpl(manager)
            )
    }
}
