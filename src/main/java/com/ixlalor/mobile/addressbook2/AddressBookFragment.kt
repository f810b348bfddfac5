/*
 * Shows a contact list, either every contact or those of the group passed in the arguments, sorted
 * under letter headers with sticky headers and a fast scroller, and opens a contact's details
 * beside the list in two-pane layouts or as a dialog otherwise. The presenter is built from the
 * contact repository of the application's current user session and drives this fragment through
 * the ContactsView callbacks. onActivityCreated must run before those callbacks, because it
 * assigns the lateinit adapter and layoutManager they use. The selected contact id is the shared
 * state: clicks set it, the saved instance state keeps it, and showContacts uses it to select that
 * contact again after a reload.
 */
package com.ixlalor.mobile.addressbook2

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.addressbook.LetterHeaderItem
import com.ixlalor.mobile.addressbook.mvp.contacts.ContactDetailsFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.base.PresenterViewFragment
import com.ixlalor.mobile.ui.common.RecyclerViewStateController
import com.ixlalor.mobile.util.setPrimaryColorScheme
import com.ixlalor.mobile.util.replaceFragment
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.TextHelper
import com.ixlalor.mobile.util.isNetworkConnected
import com.ixlalor.mobile.util.removeFragment
import com.ixlalor.mobile.util.required
import com.ixlalor.pelteto.entities.Contact
import com.ixlalor.pelteto.entities.Group
import com.ixlalor.uicomponents.stateviewhelper.EmptyView
import com.ixlalor.uicomponents.stateviewhelper.RetryView
import eu.davidea.fastscroller.FastScroller
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

/**
 * Keys for the fragment arguments and the saved instance state bundle; the value stored under
 * KEY_SELECTED_ITEM_POSITION is the selected contact's id string, not a position.
 */
private const val KEY_GROUP = "KEY_GROUP"
private const val KEY_LIST_STATE = "KEY_LIST_STATE"
private const val KEY_SELECTED_ITEM_POSITION = "KEY_SELECTED_ITEM_POSITION"

internal class AddressBookFragment : PresenterViewFragment<GroupView, ContactsView>(), ContactsView {

    /**
     * State / Data
     */
    private var group: Group? = null
    /**
     * Written by setSelectedContact and restored from saved state; showContacts compares it with
     * each contact id to find the item to select again.
     */
    private var selectedContactId: String? = null
    /**
     * Last adapter position passed to setSelectedContact; a new selection at the same position
     * skips the smooth scroll.
     */
    private var selectedPosition: Int = 1


    /**
     *  UI
     */
    private lateinit var adapter: ContactAdapter
    /**
     * Nullable because it is created in onActivityCreated and released and cleared in
     * onDestroyView; the safe calls turn presenter callbacks that arrive after that into no-ops.
     */
    private var listStateController: RecyclerViewStateController? = null
    /**
     * onSaveInstanceState reads this, so it throws if state is saved before onActivityCreated has
     * assigned it.
     */
    private lateinit var layoutManager: RecyclerView.LayoutManager


    companion object {
        /**
         * A null group means all contacts: the toolbar title and the empty-list text then use the
         * generic contact strings instead of the group ones.
         */
        fun newInstance(group: Group?): AddressBookFragment {
            val fragment = AddressBookFragment()
            fragment.arguments = bundleOf(KEY_GROUP to group)
            return fragment
        }
    }

    override fun createPresenterFactory(): PresenterHolder<GroupView> {
        return object : PresenterHolder<GroupView> {
            /**
             * Casts the application context to PostFilesApplication to reach the session's
             * contactRepository, so this throws ClassCastException under any other Application
             * class.
             */
            override fun getPresenter(): GroupView {
                val applicationContext = context.required().applicationContext
                val session =
                        (applicationContext as PostFilesApplication).userSessionManager.session
                val manager = session.managersContainer.contactRepository
                return GroupContactsPresenter(ModelFactoryImpl(manager))
            }
        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.addressbook_fragment, container, false)
    }


    /**
     * Stores the list scroll position every time, and the selected contact id only when one
     * exists.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)

        // save scroll state to restore it later
        bundle.putParcelable(KEY_LIST_STATE, layoutManager.onSaveInstanceState())
        // save selected item
        if (selectedContactId != null) {
            bundle.putString(KEY_SELECTED_ITEM_POSITION, selectedContactId)
        }
    }

    /**
     * Hiding and then showing the same group makes the presenter deliver the contacts again on
     * every start, including when the fragment returns to the foreground.
     */
    override fun onStart() {
        super.onStart()
        // hide group and show it again, so the model can expose the contacts to us, smelly !!
        presenter.hideGroup(group)
        presenter.showGroup(group)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)

        // Read here and not in onCreateView; onStart and the retry and refresh handlers all pass
        // this value to the presenter.
        group = arguments?.getParcelable(KEY_GROUP)

        //TODO : because using the same toolbar for all pages
        //what if we need a specific toolbar for a specific page ?
        val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolbar)
        setBackNavigation(toolbar)

        val currentGroup = group
        if (currentGroup == null) {
            toolbar.setTitle(getString(R.string.contacts))
            val emptyView = requireView().findViewById<EmptyView>(ViewIds.emptyView)
            emptyView.textResource = R.string.no_contact
        } else {
            toolbar.title = currentGroup.name
            val emptyView = requireView().findViewById<EmptyView>(ViewIds.emptyView)
            emptyView.textResource = R.string.no_contact_in_group
        }


        /* Listener for contact item clicks */
        val clickListener = FlexibleAdapter.OnItemClickListener { _, i ->
            val item = adapter.getItem(i)
            if (item is ContactItem) {
                presenter.showContact(item.contact)
                setSelectedContact(item.contact.id, i)
            }
            //TODO Check: When in two pane mode, if an action mode is active (multi-selection)
            // and  user clicked into another contact card, should we apply a selection ?
            false
        }

        // Restored before any showContacts call, so the first data set after recreation selects
        // the same contact again.
        if (bundle != null) {
            selectedContactId = bundle.getString(KEY_SELECTED_ITEM_POSITION)
        }

        layoutManager = LinearLayoutManager(context)

        adapter = ContactAdapter(hooks = clickListener, stableIds = true)
        adapter.setMode(1)
        adapter.setDisplayHeadersAtStartUp(true)
        adapter.setStickyHeaders(true)


        val rvContacts = requireView().findViewById<RecyclerView>(ViewIds.rvAddressBook)
        val emptyView = requireView().findViewById<EmptyView>(ViewIds.emptyView)
        val retryView = requireView().findViewById<RetryView>(ViewIds.retryView)
        val progress = requireView().findViewById<ProgressBar>(ViewIds.pbCenter)
        val swipeContainer = requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
        val fastScroller = requireView().findViewById<FastScroller>(ViewIds.fastScroller)
        val listContainer = requireView().findViewById<FrameLayout>(ViewIds.listContainer)

        // The controller takes the adapter, the list and the empty, retry, progress and swipe
        // views, and switches among list, empty, error and loading states.
        listStateController = RecyclerViewStateController(
                adapter,
                rvContacts,
                emptyView,
                retryView, progress, swipeContainer, fastScroller, listContainer)

        rvContacts.setHasFixedSize(true)
        rvContacts.setLayoutManager(layoutManager)
        rvContacts.setAdapter(adapter)


        //set the client color in "Group contacts page"
        val fastScroller1 = requireView().findViewById<FastScroller>(ViewIds.fastScroller)
        fastScroller1.setBubbleAndHandleColor(context.required().getColorCompat(R.color.color_primary))

        adapter.setFastScroller(requireView().findViewById<FastScroller>(ViewIds.fastScroller))


        /* Use internet connection to know if we are online or offline */
        setRetryText(isNetworkConnected(context.required()))
        val retry = requireView().findViewById<RetryView>(ViewIds.retryView)

        retry.onRetry = {
            // TODO do call contact service
            // when the use clicks on "Retry"
            presenter.showGroup(group)
        }

        swipeContainer.setPrimaryColorScheme()
        // A pull to refresh shows the loading state first, then asks the presenter to reload the
        // same group.
        swipeContainer.setOnRefreshListener(
                RefreshListenerAdapter {
                    // set page loading on swipe refresh layout
                    listStateController?.setLoading(true)
                    // and request refresh the list
                    presenter.showGroup(group)
                }
        )

        // restore UI state
        if (bundle != null) {
            // restore state
            listStateController?.setSavedState(bundle.getParcelable<Parcelable>(KEY_LIST_STATE).required())
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        listStateController?.release()
        listStateController = null
    }

    /**
     * Shows the empty state of the list.
     */
    override fun show() {
        // Each of these presenter callbacks only flips a state flag on the controller, which is a
        // no-op once the view has been destroyed.
        listStateController?.setEmpty(true)
    }

    override fun hide() {
        listStateController?.setEmpty(false)
    }

    /**
     * Sets the error state; collapse clears both the error and the loading state, which also ends
     * a swipe-refresh load.
     */
    override fun expand() {
        listStateController?.setError(true)
    }

    override fun collapse() {
        listStateController?.setError(false)
        listStateController?.setLoading(false)
    }

    /**
     * The flag is used as "connected": true reloads the group, and either way the retry message
     * switches between the server-unreachable and no-internet texts.
     */
    override fun onConnectivityChanged(loading: Boolean) {
        // reload the group when connected and update the retry text
        if (loading) {
            presenter.showGroup(group)
        }
        setRetryText(loading)
    }

    /**
     * Removes the details fragment found under its class-name tag, whether it was shown in the
     * side container or as a dialog, and then hides the side container.
     */
    override fun hideProgress() {
        val fragmentManager = childFragmentManager

        // Contact full-details
        val detailsFragment: ContactDetailsFragment? = fragmentManager.findFragmentByTag(ContactDetailsFragment::class.java.name) as ContactDetailsFragment?
        if (detailsFragment != null) {
            childFragmentManager.removeFragment(detailsFragment)
        }
        // put container details visibility to GONE
        requireView().findViewById<FrameLayout>(ViewIds.containerDetails).visibility = View.GONE
    }

    /**
     * Groups the contacts by the initial of their last name, and each contact in a group shares
     * that group's LetterHeaderItem. For example, Adams and Baker with Baker's id selected give
     * items Adams (header A) and Baker (header B), and firstItem is Baker.
     */
    override fun showContacts(contacts: List<Contact>) {
        // Applies any saved list state to the controller before the data set is replaced.
        listStateController?.restoreState()

        val contactsByInitial = with(TextHelper) { contacts.groupByInitial { it.lastName } }

        val contactItems = ArrayList<IFlexible<*>>()

        var firstItem: IFlexible<*>? = null

        for ((name, value) in contactsByInitial) {
            val header = LetterHeaderItem(name)

            for (contact in value) {
                val contactItem = ContactItem(contact, header)
                contactItems.add(contactItem)
                if (contact.id == selectedContactId) {
                    firstItem = contactItem
                }
            }
        }
        adapter.updateDataSet(contactItems)


        /**
         * Handling landscape & tablet mode
         */
        if (!context.required().resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
            return  // nothing to do in that case
        }


        //initialize the "item to be selected"
        // = the old item selected (index = 1 for e.g)
        if (firstItem == null) {
            // Falls back to the item at adapter position 1; if that is not a ContactItem, for
            // example a header, no contact is selected.
            firstItem = adapter.getItem(1)

        }
        if (firstItem is ContactItem) {
            // get contact data
            presenter.showContact(firstItem.contact)
            // and set current selected item
            setSelectedContact(firstItem.contact.id, adapter.getGlobalPositionOf(firstItem))

        }
    }

    private fun setRetryText(isInternetConnected: Boolean) {
        val retryView = requireView().findViewById<RetryView>(ViewIds.retryView)
        val text = if (isInternetConnected) R.string.err_server_unreached else R.string.err_no_internet
        retryView.retryTextResource = text
    }



    /**
     * In two-pane mode the details replace whatever is in the side container. Otherwise they open
     * as a dialog, and only if none with that tag is already showing, so repeated clicks do not
     * stack dialogs.
     */
    override fun showContact(contact: Contact) {
        val detailsFragment: DialogFragment? = ContactDetailsFragment.newInstance(contact)

        if (context.required().resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
            requireView().findViewById<FrameLayout>(ViewIds.containerDetails).visibility = View.VISIBLE
            childFragmentManager.replaceFragment(R.id.containerDetails, detailsFragment!!)
        } else {
            requireView().findViewById<FrameLayout>(ViewIds.containerDetails).visibility = View.GONE
            val fragmentManager = childFragmentManager
            val tag = ContactDetailsFragment::class.java.name
            if (fragmentManager.findFragmentByTag(tag) == null) {
                val fragment = detailsFragment ?: ContactDetailsFragment::class.java.getConstructor().newInstance()
                fragment.show(fragmentManager, tag)
            }
        }
    }


    /**
     * Toggles the selection at the given position and redraws that row, but only in two-pane
     * layouts. The list scrolls only when the position differs from the previous selection; the id
     * and position are stored in both layouts.
     */
    @Suppress("SameParameterValue")
    private fun setSelectedContact(
            contactId: String,
            selectedItemPosition: Int
    ) {

        selectedContactId = contactId

        if (context.required().resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
            // we need to tell the adapter to uncheck the old item
            adapter.toggleSelection(selectedItemPosition)
            adapter.notifyItemChanged(selectedItemPosition)
            if (selectedItemPosition != this.selectedPosition) {
                requireView().findViewById<RecyclerView>(ViewIds.rvAddressBook).smoothScrollToPosition(selectedItemPosition)
            }

        }

        this.selectedPosition = selectedItemPosition
    }

}
