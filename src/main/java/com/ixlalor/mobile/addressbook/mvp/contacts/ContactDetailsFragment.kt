/*
 * Shows one contact's details: a header, detail, account, options and groups sections, and an edit
 * button. It runs either as a full-screen dialog or embedded in a two-pane layout, chosen by the
 * ui_isTwoPaneLayout resource. The contact is passed through the arguments bundle by newInstance.
 * At start it either goes through the presenter (single pane) or fills the views directly via
 * removeContact (two pane). The presenter then calls back through the ContactListView methods to
 * fill the sections; each section hides itself when it has no visible cells.
 */
package com.ixlalor.mobile.addressbook.mvp.contacts

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.addressbook.mvp.user.ContactEditFragment
import com.ixlalor.mobile.base.PresenterFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.ui.common.DetailsCellView
import com.ixlalor.mobile.ui.common.DetailsSectionView
import com.ixlalor.mobile.ui.common.components.BadgeView
import com.ixlalor.mobile.util.TextHelper
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.getRequiredDrawable
import com.ixlalor.mobile.util.isNetworkConnected
import com.ixlalor.mobile.util.findLastVisibleChild
import com.ixlalor.mobile.util.required
import com.ixlalor.mobile.util.showSnackbarRes
import com.ixlalor.pelteto.entities.Contact
import com.ixlalor.pelteto.entities.Group
import com.ixlalor.pelteto.entities.User
import com.wefika.flowlayout.FlowLayout

import java.util.Comparator

import org.jetbrains.anko.dip

/**
 * Acts both as the host of a ContactPresenter and as the ContactListView that presenter drives.
 */
class ContactDetailsFragment : PresenterFragment<ContactPresenter, ContactListView>(), ContactListView {

    /**
     * Stays null until onActivityCreated has read the layout resource, so onSaveInstanceState
     * writes KEY_LAYOUT_MODE only after that point.
     */
    private var isTwoPane: Boolean? = null

    /**
     * Builds the presenter from the application's current session and throws IllegalStateException
     * when that session has no user, so it needs an attached context and a logged-in session.
     */
    override fun createPresenterFactory() = object : PresenterHolder<ContactPresenter> {
        override fun getPresenter(): ContactPresenter
            {
                val factory = ContactFactoryImpl()
                val user: User = (context.required().applicationContext as PostFilesApplication).userSessionManager.session.user
                        ?: throw IllegalStateException("User == null")
                val contactService = (context.required().applicationContext as PostFilesApplication).userSessionManager.session.managersContainer.contactRepository
                return ContactDetailsPresenter(factory, user, contactService)
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Compares the layout mode saved before recreation with the current one. For example,
        // saved false (single pane) with current true (two pane) means the fragment was a dialog
        // and is now embedded, so it dismisses itself.
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_LAYOUT_MODE) != (context.required()).resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
            if (((context.required()).resources.getBoolean(R.bool.ui_isTwoPaneLayout))) {
                dismiss()
            }
        }

        isTwoPane = (context.required()).resources.getBoolean(R.bool.ui_isTwoPaneLayout)

        // In two-pane mode only, the cards get 70dp of bottom padding and no top or side padding.
        if ((context.required()).resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
            requireView().findViewById<LinearLayout>(ViewIds.cardsContainer).run {
                val paddingHorizontal = requireActivity().dip(0)
                val paddingTop = requireActivity().dip(0)
                val paddingBottom = requireActivity().dip(70)
                setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only the single-pane form gets the untitled full-screen dialog style. It is set in
        // onCreate because a DialogFragment style has no effect once its dialog exists.
        if (!(context.required()).resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
            setStyle(STYLE_NO_TITLE, R.style.FullscreenDialogTheme)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        isTwoPane?.let {
            outState.putBoolean(KEY_LAYOUT_MODE, it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.contact_details_fragment, container, false)
    }

    override fun showLoading() {
        // Passing null hides the language cell, and the whole options section if no cell is left
        // visible in it.
        requireView().findViewById<DetailsSectionView>(ViewIds.optionsSection).let {
            it.setCellText(requireView().findViewById(ViewIds.languageCell), null)
        }
    }

    override fun hideLoading() {
        requireView().findViewById<FloatingActionButton>(ViewIds.fabEdit).run {
            visibility = View.VISIBLE
        }
    }

    override fun showEmpty() {
        // Hides the whole account section, not just one cell.
        requireView().findViewById<DetailsSectionView>(ViewIds.accountSection)
                .sectionParent.visibility = View.GONE
    }

    override fun showContact(contact: Contact) {

        // A contact with credentials is labelled a collaborator; a contact without them is a basic
        // contact.
        val stringId = if (contact.credentials != null) {
            R.string.contact_type_collaborator
        } else {
            R.string.contact_type_basic
        }

        requireView().findViewById<TextView>(ViewIds.contactUserTypeTextView).setText(stringId)

        // Shows the account section again in case showEmpty had hidden it.
        requireView().findViewById<DetailsSectionView>(ViewIds.accountSection).run {
            val layout = sectionParent
            if (layout.visibility == View.GONE) {
                layout.visibility = View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Expects the Contact that newInstance stored under KEY_CONTACT.
        val contact = arguments.required()[KEY_CONTACT] as Contact

        // In single pane the presenter is asked with the contact id; in two pane the passed
        // contact is shown at once.
        if (!(context.required()).resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
            presenter.showMessage(contact.id)
        } else {
            removeContact(contact)
        }
    }

    override fun showGroup(options: ContactDetailsOptions) {

        requireView().findViewById<DetailsSectionView>(ViewIds.optionsSection).run {

            // Formats the date with the device's date format. A null date hides the expiration
            // cell.
            val expiration = options.expirationDate?.let {
                DateFormat.getDateFormat(this@ContactDetailsFragment.context).format(it)
            }

            setCellText(requireView().findViewById(ViewIds.expirationDateCell), expiration)

            // Maps true to company visibility and false to private; null hides the visibility
            // cell.
            val visibility = options.isVisibleForAllManagers?.let {
                if (it) {
                    getString(R.string.company_addressbook_visibility)
                } else {
                    getString(R.string.private_visibility)
                }
            }

            setCellText(requireView().findViewById(ViewIds.visibilityCell), visibility)
        }

        requireView().findViewById<DetailsSectionView>(ViewIds.accountSection).run {
            // Only an explicit true shows the yes text; false or null hides the SMS authentication
            // cell.
            val authSmsStatus = if (options.isSmsAuthenticationEnabled == true) {
                getString(R.string.keyword_yes)
            } else {
                null
            }

            setCellText(requireView().findViewById(ViewIds.authSmsCell), authSmsStatus)
        }

        // A null language leaves the language cell as it was, for example hidden by showLoading.
        options.language?.let {
            requireView().findViewById<DetailsSectionView>(ViewIds.optionsSection).run {
                val language = TextHelper.getLanguageName(it)
                setCellText(requireView().findViewById(ViewIds.languageCell), language)
            }
        }
    }

    /**
     * Despite its name, this fills the header and all sections from the contact and wires the edit
     * button; it is also the direct path taken by onStart in two-pane mode.
     */
    override fun removeContact(contact: Contact) {

        setHeader(contact.displayName, contact.isOpen)

        requireView().findViewById<DetailsSectionView>(ViewIds.detailsSection).run {
            setCellText(requireView().findViewById(ViewIds.firstNameCell), contact.firstName)
            setCellText(requireView().findViewById(ViewIds.lastNameCell), contact.lastName)
            setCellText(requireView().findViewById(ViewIds.emailCell), contact.email)
            setCellText(requireView().findViewById(ViewIds.phoneCell), contact.phone)
            setCellText(requireView().findViewById(ViewIds.companyCell), contact.company)
            setCellText(requireView().findViewById(ViewIds.departmentCell), contact.department)
            setCellText(requireView().findViewById(ViewIds.functionCell), contact.function)
        }

        requireView().findViewById<DetailsSectionView>(ViewIds.accountSection).run {
            // A contact without credentials has no login, so the id cell is hidden.
            setCellText(requireView().findViewById(ViewIds.idCell), contact.credentials?.login)
        }

        // A non-null group list shows the groups section; a null list hides it. An empty list
        // leaves the section shown with no badges.
        contact.groups?.let { groups ->

            requireView().findViewById<FlowLayout>(ViewIds.groupsContainer).removeAllViews()

            requireView().findViewById<DetailsSectionView>(ViewIds.groupsSection).run {
                sectionParent.visibility = View.VISIBLE
            }

            // Groups are shown sorted by name regardless of case, so "alpha" comes before "Beta".
            groups.sortedWith(GroupNameComparator()).forEach {

                val badgeView = BadgeView(context.required())

                badgeView.title = it.name
                badgeView.layoutParams = FlowLayout.LayoutParams(
                        FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT).apply {
                    // The badge margins are 0 on the left and 8dp on the top, right and bottom.
                    setMargins(requireActivity().dip(0), requireActivity().dip(8), requireActivity().dip(8), requireActivity().dip(8))
                }

                // Badges are disabled for a contact that is not open, which matches the greyed
                // header and type label.
                badgeView.setBadgeEnabled(contact.isOpen)

                requireView().findViewById<FlowLayout>(ViewIds.groupsContainer).addView(badgeView)
            }
        } ?: run {
            requireView().findViewById<DetailsSectionView>(ViewIds.groupsSection).run {
                sectionParent.visibility = View.GONE
            }
        }

        requireView().findViewById<TextView>(ViewIds.contactUserTypeTextView).run {
            isEnabled = contact.isOpen
        }

        // Both presenter calls receive the same contact, in this order, after the views are
        // filled.
        presenter.openContact(contact)
        presenter.deleteContact(contact)

        requireView().findViewById<FloatingActionButton>(ViewIds.fabEdit).setOnClickListener {
            context?.let {

                // In two pane the snackbar is anchored to the activity content view. In single
                // pane the outer view here is the fragment's own root view, since the local value
                // is not declared yet.
                val view = if (context.required().resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
                    activity?.findViewById<View>(android.R.id.content)
                } else {
                    view
                }

                if (isNetworkConnected(it)) {
                    fragmentManager?.run {
                        // The edit dialog is tagged with its class name, so repeated taps while it
                        // is open do not stack a second copy.
                        if (findFragmentByTag(ContactEditFragment::class.java.name) == null) {
                            val fragment = ContactEditFragment.newInstance(contact)
                            val fragmentTag = ContactEditFragment::class.java.name
                            if (findFragmentByTag(fragmentTag) == null) {
                                (fragment
                                        ?: ContactEditFragment::class.java.getConstructor().newInstance()).show(this, fragmentTag)
                            }
                        }
                    }
                } else {
                    // Without a network connection, the error appears as a snackbar when a view
                    // exists and as a short toast otherwise.
                    if (view != null) {
                        view.showSnackbarRes(R.string.err_action_no_connection)
                    } else {
                        Toast.makeText(it, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Shows [text] in [cell], or hides the cell (and the section when needed) if the text is blank.
     */
    private fun DetailsSectionView.setCellText(cell: DetailsCellView,
                                               text: String?) { if (text.isNullOrBlank()) {
        // Null, empty and whitespace-only text all count as blank.
        if (cell.visibility == View.VISIBLE) {
            cell.visibility = View.GONE
        }

        // After hiding the cell, the whole section is hidden unless the section's last visible
        // child, per findLastVisibleChild, is still a DetailsCellView.
        if (findLastVisibleChild() !is DetailsCellView) {
            run {
                sectionParent.visibility = View.GONE
            }
        }

    } else {
        // Non-blank text re-shows a section that an earlier blank value had hidden, then shows and
        // fills the cell.
        run {
            val groupParent = sectionParent
            if (groupParent.visibility == View.GONE) {
                groupParent.visibility = View.VISIBLE
            }
        }

        cell.run {
            visibility = View.VISIBLE
            this.text = text
        }
    } }

    /**
     * Sets the collapsing title and colours the app bar: the primary colour for an open contact
     * and the disabled colour otherwise.
     */
    private fun setHeader(title: String, isOpen: Boolean) {
        requireView().findViewById<CollapsingToolbarLayout>(ViewIds.collapsingToolbar).title = title

        (context.required().getColorCompat(if (isOpen) R.color.color_primary else R.color.contacts_disabled_color)).let {
            requireView().findViewById<AppBarLayout>(ViewIds.appBarLayout).setBackgroundColor(it)
        }

        // Only the single-pane dialog gets a back arrow, and pressing it dismisses the dialog.
        if (!context.required().resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
            requireView().findViewById<Toolbar>(ViewIds.toolbar).let { toolbar ->

                val drawable = getRequiredDrawable(context.required(), R.drawable.ic_arrow_back_black_24dp).mutate()
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

                toolbar.run {
                    navigationIcon = drawable
                    setNavigationOnClickListener {
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Orders groups by name, ignoring case.
     */
    internal class GroupNameComparator : Comparator<Group> {

        override fun compare(o1: Group, o2: Group) = run {
            // Lower-casing uses the default locale, so group names that differ only by case
            // compare as equal and keep no defined order between them.
            compareValues(o1.name.toLowerCase(), o2.name.toLowerCase())
        }
    }

    companion object {

        /**
         * Saved layout mode, read back in onActivityCreated to detect a switch between one and two
         * panes.
         */
        private const val KEY_LAYOUT_MODE = "KEY_LAYOUT_MODE"

        /**
         * Argument key for the Contact that onStart reads.
         */
        private const val KEY_CONTACT = "KEY_CONTACT"

        /**
         * Create a new instance of this fragment
         */
        fun newInstance(contact: Contact) = ContactDetailsFragment().apply {
            // The contact is stored in the arguments, so it survives recreation of the fragment.
            arguments = bundleOf(KEY_CONTACT to contact)
        }
    }
}
