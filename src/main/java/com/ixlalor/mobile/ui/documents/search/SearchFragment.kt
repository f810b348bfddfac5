/*
 * Explores files from a search starting point. It keeps a stack of items, itemHierarchy, whose
 * last entry is the current directory. The stack starts from a built-in item with id "search",
 * whose child container holds the results fragment. At that root the fragment hides its own
 * toolbar and shows the activity's action bar, and it does the reverse once the user goes into
 * another item. The stack is saved under "KEY_HIERARCHY" and read back in onCreate, so the root
 * item is added only on a fresh start.
 */
package com.ixlalor.mobile.ui.documents.search

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.BaseActivity
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.screens.documents.explorer.base.BaseFileExplorerFragment
import com.ixlalor.mobile.share.dialog.ComponentProviderImpl
import com.ixlalor.mobile.share.dialog.FileExplorerView
import com.ixlalor.mobile.share.dialog.ItemListView
import com.ixlalor.mobile.share.dialog.ItemsPresenter
import com.ixlalor.mobile.util.AnalyticsTracker
import com.ixlalor.mobile.util.Transition
import com.ixlalor.mobile.util.replaceFragment
import com.ixlalor.mobile.util.required
import com.ixlalor.pelteto.entities.Item

class SearchFragment : BaseFileExplorerFragment<FileExplorerView, ItemListView<FileExplorerView>>() {

  override fun onUpdateToolbar() {
    // no-op
  }

  override fun onUpdateTitle() {
    // The !! throws if this runs before the view exists or after it is destroyed.
    val toolbar = view!!.findViewById<Toolbar>(ViewIds.toolbar)
    val item = getCurrentDirectory()
    with(toolbar) {
      // For example, at the "search" root the toolbar is GONE and the action bar is shown. After
      // opening an item with id "root" the toolbar becomes visible, takes the my_files title, and
      // the action bar is hidden.
      visibility = if (item.id != "search") View.VISIBLE else View.GONE

      if (visibility == View.VISIBLE) {
        (activity as? BaseActivity)?.supportActionBar?.hide()
      } else {
        (activity as? BaseActivity)?.supportActionBar?.show()
      }

      title = when (item.id) {
        "search" -> getString(R.string.search)
        "root" -> getString(R.string.my_files)
        "collaborative" -> getString(R.string.collaborative_sharing)
        "dropbox" -> getString(R.string.dropbox)
        else -> item.name
      }

      // Selection mode shows close navigation instead of back.
      if (itemSelector.isSelectionMode()) {
        setCloseNavigation(this)
      } else {
        setBackNavigation(this)
      }
    }
  }

  override fun onViewStateRestored(savedInstanceState: Bundle?) {
    super.onViewStateRestored(savedInstanceState)
    // onCreate runs before this, so on restore the saved stack is already loaded and the child
    // results fragment is restored by the child fragment manager.
    if (savedInstanceState == null) {
      val item = Item()
      item.id = "search"
      itemHierarchy.add(item)
      // The name is fully qualified because the results fragment has the same simple name as this
      // class.
      childFragmentManager.replaceFragment(R.id.fileExplorerPageContainer,
          com.ixlalor.mobile.ui.documents.search.results.SearchFragment(), Transition.NONE, true)
    }
  }

  override val hasSortHeader: Boolean
    get() {
    return true
  }

  override fun createPresenterFactory(): PresenterHolder<ItemListView<FileExplorerView>>
      = object : PresenterHolder<ItemListView<FileExplorerView>> {
        override fun getPresenter(): ItemsPresenter<FileExplorerView> {
          // Each call builds a new provider and presenter, sharing this fragment's itemSelector.
          val c = context.required()
          val userSessionManager = (c.applicationContext as PostFilesApplication).userSessionManager
          val componentProvider = ComponentProviderImpl(c, userSessionManager, itemSelector)
          return ItemsPresenter(componentProvider)
        }
      }

  override fun getCurrentDirectory(): Item {
    // last() throws on an empty stack, so this must not run before the root is added or the stack
    // is restored.
    return itemHierarchy.last()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // onCreate also runs on recreation, so the action is tracked again each time the fragment is
    // recreated.
    AnalyticsTracker.trackAction(context.required().applicationContext as PostFilesApplication, "SEARCH")

    if (savedInstanceState != null) {
      // If the key is missing, orEmpty adds nothing.
      itemHierarchy.addAll(savedInstanceState.getParcelableArrayList<Item>("KEY_HIERARCHY").orEmpty())
    }
  }

  override fun onSaveInstanceState(savedInstanceState: Bundle) {
    super.onSaveInstanceState(savedInstanceState)
    savedInstanceState.putParcelableArrayList("KEY_HIERARCHY", itemHierarchy)
  }

  companion object {
  }
}
