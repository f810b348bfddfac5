/*
 * Runs a search screen made of a toolbar with a search view, a main container holding
 * SearchFragment, and an end-side drawer whose info panel shows item details. showItem puts a
 * details fragment into the panel, and refresh opens the drawer. Closing the drawer locks it again
 * and empties the panel. A back press closes an open drawer first, then goes to the
 * SearchFragment, and only then gets default handling. Search intents that reach the running
 * activity copy their query into the search view.
 */
package com.ixlalor.mobile.ui.documents.search

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.text.dpToPx
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.BaseActivity
import com.ixlalor.mobile.item.details.ItemDetailsFragment
import com.ixlalor.mobile.item.details.TagItemView
import com.ixlalor.mobile.util.Transition
import com.ixlalor.mobile.util.removeFragment
import com.ixlalor.mobile.util.replaceFragment
import com.ixlalor.pelteto.entities.Item
import kotlinx.android.synthetic.main.search_activity.*
import org.jetbrains.anko.searchManager

class SearchActivity : BaseActivity(), TagItemView {

  override fun showItem(item: Item) {
    // This swaps whatever fragment is in the panel but does not open the drawer; refresh() does
    // that.
    supportFragmentManager.replaceFragment(R.id.infoPanel, ItemDetailsFragment.create(item))
  }

  fun refreshInfoPanel() {
    // Does nothing when the panel is empty. It is called from onDrawerClosed so that a closed
    // drawer never keeps old details.
    supportFragmentManager.findFragmentById(R.id.infoPanel)?.let { fragment ->
      supportFragmentManager.removeFragment(fragment)
    }
  }

  override fun refresh() {
    // Opening the drawer fires onDrawerOpened, which unlocks it so the user can swipe it closed.
    drawer.openDrawer(GravityCompat.END)
  }

  override fun onBackPressed() {
    if (drawer.isDrawerOpen(GravityCompat.END)) {
      drawer.closeDrawers()
    } else {
      val searchFragment = supportFragmentManager.findFragmentById(R.id.container)
      // A true result means the fragment handled the press, so the default back handling is
      // skipped.
      if (searchFragment is SearchFragment && searchFragment.onBackPressed()) {
        return
      } else {
        super.onBackPressed()
      }
    }
  }

  protected override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.search_activity)

    val toolbar = findViewById<View>(ViewIds.searchToolbar) as Toolbar
    setSupportActionBar(toolbar)

    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    // Each !! throws if the search view layout lacks that id. These steps clear the text field's
    // padding, put 16dp after the close button and make the edit frame fill its parent.
    with(searchView.findViewById<View>(R.id.search_src_text)!!) {
      setPadding(0, 0, 0, 0)
    }
    with(searchView.findViewById<View>(R.id.search_close_btn)!!) {
      setPadding(0, 0, this@SearchActivity.dpToPx(16.0f), 0)
    }
    with(searchView.findViewById<View>(R.id.search_edit_frame)!!) {
      layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
    }

    // Connects the view to the searchable configuration declared for this activity, so submitted
    // queries are sent as search intents.
    searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))

    // Keeps the query field expanded instead of collapsed to an icon.
    searchView.setIconifiedByDefault(false)

    // The info panel drawer can only be swiped while it is open
    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)
    // The lock mode follows the drawer state: it is locked closed so it can't be swiped open from
    // the edge, and unlocked only while open.
    drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
      override fun onDrawerStateChanged(newState: Int) {}

      override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

      override fun onDrawerClosed(drawerView: View) {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)
        refreshInfoPanel()
      }

      override fun onDrawerOpened(drawerView: View) {
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END)
      }
    })

    // On recreation the fragment manager restores the container itself. Replacing it here would
    // throw away the restored fragment's state.
    if (savedInstanceState == null) {
      supportFragmentManager.replaceFragment(R.id.container, SearchFragment(), Transition.FADE_IN_FADE_OUT)

      val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
      inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    } else if (supportFragmentManager.findFragmentById(R.id.container) is SearchFragment) {
      // On recreation this hides the search view, but only when the container still holds a
      // SearchFragment.
      searchView.visibility = View.GONE
    }

  }

  protected override fun onNewIntent(intent: Intent) {
    // Intents without an action are ignored.
    val action = intent.action ?: return

    if (Intent.ACTION_SEARCH == action) {
      val query = intent.getStringExtra(SearchManager.QUERY)
      // Passing false fills in the text without submitting the query again.
      searchView.setQuery(query, false)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      // Sends the Up arrow through the same back chain, so the drawer and the fragment get the
      // first chance to handle it.
      onBackPressed()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  companion object {
  }
}
