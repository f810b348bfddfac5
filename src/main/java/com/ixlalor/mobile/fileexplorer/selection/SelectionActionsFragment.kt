/*
 * Forwards menu actions on the parent explorer's current selection to the parent fragment, and
 * shows the count and action set that the presenter pushes back. The parent must be a
 * BaseFileExplorerFragment that also implements TagsView. Its itemSelector feeds both the
 * presenter's item query and the menu handlers. Results come back through showQuota and
 * showItemActions. Most menu clicks and the close button then call the presenter's
 * showAccountInfo.
 */
package com.ixlalor.mobile.fileexplorer.selection

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.entities.ItemAction
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.base.PresenterViewFragment
import com.ixlalor.mobile.ui.common.OverflowMenuView
import com.ixlalor.mobile.ui.common.SchedulerProvider
import com.ixlalor.mobile.itemlist.TagsView
import com.ixlalor.mobile.screens.documents.explorer.base.BaseFileExplorerFragment
import com.ixlalor.mobile.itemactions.resetMenu
import com.ixlalor.mobile.itemactions.showActions
import com.ixlalor.mobile.util.required

/**
 * Shows the number of selected items and the actions available for them.
 */

class SelectionActionsFragment : PresenterViewFragment<AccountInfoView, AccountInfoResultView>(), AccountInfoResultView {
    /**
     * Holds the parent between onAttach and onDetach, so clicks outside that window reach no
     * listener and are silently dropped.
     */
    private var actionListener: TagsView? = null

    override fun createPresenterFactory(): PresenterHolder<AccountInfoView> =
        object : PresenterHolder<AccountInfoView> {
            // Needs a parent BaseFileExplorerFragment and an attached context, since the selection
            // state and userSessionManager come from them when the presenter is created.
            override fun getPresenter(): AccountInfoView {
                val explorerFragment = (parentFragment as BaseFileExplorerFragment<*, *>)
                val selectionState = explorerFragment.itemSelector
                val accountManager = (context.required().applicationContext as PostFilesApplication)
                        .userSessionManager
                val useCase = AccountDataProvider_Impl(accountManager, selectionState)
                return SelectionPresenter(SchedulerProvider.AppSchedulers, useCase)
            }
        }

    /**
     * Called by the presenter with the actions for the latest selection; which menu entries become
     * visible is left to the showActions extension.
     */
    override fun showItemActions(actions: Set<ItemAction>) {
        val menuView = requireView().findViewById<OverflowMenuView>(ViewIds.actionMenu)
        menuView.showActions(actions)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        return inflater.inflate(R.layout.file_explorer_selection_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val explorerFragment = parentFragment as BaseFileExplorerFragment<*, *>
        val selectionState = explorerFragment.itemSelector
        with(requireView()) {
            findViewById<OverflowMenuView>(ViewIds.actionMenu).apply {
                resetMenu()
                // Returning true marks every menu click as handled, including ids that no branch
                // matches.
                onMenuItemClick = {
                    when (it.itemId) {
                        R.id.item_action_download -> actionListener?.showSuggestions(selectionState.selection)
                        R.id.item_action_delete -> actionListener?.deleteItemsRequested(selectionState.selection.toList())
                        R.id.item_action_rename -> actionListener?.renameItem(selectionState.selection.first())
                        R.id.item_action_synchronize -> actionListener?.showSyncEnabled(selectionState.selection)
                        R.id.item_action_desynchronize -> actionListener?.showSyncEnabledRemove(selectionState.selection)
                        R.id.item_action_move -> actionListener?.moveItemsRequested(selectionState.selection.toList())
                        R.id.item_action_lock -> actionListener?.lockItemsRequested(selectionState.selection.toList())
                        R.id.item_action_unlock -> actionListener?.unlockItems(selectionState.selection.toList())
                        R.id.item_action_add_favorite -> actionListener?.addTag(selectionState.selection.first())
                        R.id.item_action_remove_favorite -> actionListener?.removeTag(selectionState.selection.first())
                        R.id.item_action_share_by_link -> actionListener?.openMoveItems(selectionState.selection.toList())
                        R.id.item_action_open_with -> actionListener?.openWithAction(selectionState.selection.first())
                    }
                    when (it.itemId) {
                        R.id.item_action_share_by_link -> {}
                        R.id.item_action_open_with -> {}
                        R.id.item_action_move -> {}
                        else -> {
                            presenter.showAccountInfo()
                        }
                    }
                    true
                }
            }
            findViewById<ImageButton>(ViewIds.closeButton).apply {
                // The close button goes through the same presenter call as most menu actions.
                setOnClickListener(FunctionClickListener(callback = {
                    presenter.showAccountInfo()
                }))
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails with an exception if there is no parent fragment or it is not a TagsView, so only
        // such a parent may host this fragment.
        actionListener = parentFragment as TagsView
    }

    /**
     * Receives the selected item count from the presenter and writes it as plain digits: for
     * example, 3 items show "3".
     */
    override fun showQuota(quota: Int) {
        with(requireView()) {
            findViewById<TextView>(ViewIds.counter).apply {
                text = quota.toString()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        actionListener = null
    }

    companion object {
        fun newInstance() = SelectionActionsFragment()
    }


}
