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
import com.ixlalor.mobile.ui.documents.OnActionClickListener
import com.ixlalor.mobile.screens.documents.explorer.base.BaseFileExplorerFragment
import com.ixlalor.mobile.ui.documents.itemactions.resetMenu
import com.ixlalor.mobile.ui.documents.itemactions.showActions
import com.ixlalor.mobile.util.required

/**
 * Shows the number of selected items and the actions available for them.
 */

class SelectionActionsFragment : PresenterViewFragment<AccountInfoView, AccountInfoResultViewImpl>(), AccountInfoResultViewImpl {
    private var actionListener: OnActionClickListener? = null

    /**
     * Each read of this property builds a new holder, and every getPresenter call looks up the
     * parent fragment and the application again.
     */
    override val presenterFactory: PresenterHolder<AccountInfoView>
        get() = object : PresenterHolder<AccountInfoView>() {
            override fun getPresenter(): AccountInfoView {
                // Throws unless this fragment is a child of a BaseFileExplorerFragment. Its
                // itemSelector is the selection state shared with that parent.
                val explorerFragment = (parentFragment as BaseFileExplorerFragment<*, *>)
                val selectionState = explorerFragment.itemSelector
                val accountManager = (context.required().applicationContext as PostFilesApplication)
                        .userSessionManager
                val useCase = AccountDataProvider(accountManager, selectionState)
                return SelectionPresenter(SchedulerProvider.AppSchedulers, useCase)
            }
        }

    override fun showItemActions(actions: Set<ItemAction>) {
        // requireView throws if this is called while the fragment has no view.
        val menuView = requireView().findViewById<OverflowMenuView>(ViewIds.actionMenu)
        menuView.showActions(actions)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.file_explorer_selection_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val explorerFragment = parentFragment as BaseFileExplorerFragment<*, *>
        val selectionState = explorerFragment.itemSelector
        // The single-item actions call selection.first(), which throws NoSuchElementException on
        // an empty selection.
        with(requireView()) {
            findViewById<OverflowMenuView>(ViewIds.actionMenu).apply {
                resetMenu()
                onMenuItemClick = {
                    when (it.itemId) {
                        // While actionListener is null, before onAttach or after onDetach, these
                        // calls do nothing.
                        R.id.item_action_download -> actionListener?.showFavorites(selectionState.selection)
                        R.id.item_action_delete -> actionListener?.addTags(selectionState.selection.toList())
                        R.id.item_action_rename -> actionListener?.selectTags(selectionState.selection.first())
                        R.id.item_action_synchronize -> actionListener?.showSuggestions(selectionState.selection)
                        R.id.item_action_desynchronize -> actionListener?.showRecent(selectionState.selection)
                        R.id.item_action_move -> actionListener?.showTags(selectionState.selection.toList())
                        R.id.item_action_lock -> actionListener?.removeTags(selectionState.selection.toList())
                        R.id.item_action_unlock -> actionListener?.selectTags(selectionState.selection.toList())
                        R.id.item_action_add_favorite -> actionListener?.removeTags(selectionState.selection.first())
                        R.id.item_action_remove_favorite -> actionListener?.addTags(selectionState.selection.first())
                        R.id.item_action_share_by_link -> actionListener?.saveTags(selectionState.selection.toList())
                        R.id.item_action_open_with -> actionListener?.showTags(selectionState.selection.first())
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
                setOnClickListener(FunctionClickListener(callback = {
                    presenter.showAccountInfo()
                }))
            }
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if there is no parent fragment or it does not implement
        // OnActionClickListener.
        actionListener = parentFragment as OnActionClickListener
    }

    /**
     * The presenter passes the number of selected items here.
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
        // Drops the reference to the parent, so later menu clicks forward nothing.
        actionListener = null
    }

    companion object {
        fun newInstance() = SelectionActionsFragment()
    }


}
