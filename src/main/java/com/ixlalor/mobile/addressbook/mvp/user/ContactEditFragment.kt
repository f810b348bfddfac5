/*
 * Edits one Contact, passed in as an argument, inside a dialog-style fragment that builds its
 * whole form by code once the view exists. onActivityCreated restores saved state and then builds
 * the sections in a fixed order: toolbar, details, account, group adapter, groups and options.
 * onResume asks the presenter to load data and then re-applies the restored tab and SMS switch.
 * The presenter answers through the UserView overrides, which fill languages and groups, show
 * field errors, toggle the submit item and close the dialog. The selectedGroups list is shared by
 * the badges, the autocomplete adapter, saved state and submit, and every delayed task on the
 * handler is dropped in onDestroyView.
 */
package com.ixlalor.mobile.addressbook.mvp.user

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.forEach
import androidx.fragment.app.DialogFragment
import com.github.aakira.expandablelayout.ExpandableLinearLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.addressbook.mvp.contacts.ContactDetailsOptions
import com.ixlalor.mobile.base.PresenterFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.ui.common.DetailsSectionView
import com.ixlalor.mobile.ui.common.components.BadgeView
import com.ixlalor.mobile.ui.common.components.DetailsCellEditView
import com.ixlalor.mobile.ui.common.components.SpinnerCellEditView
import com.ixlalor.mobile.ui.common.components.SwitchCellEditView
import com.ixlalor.mobile.ui.common.components.TextInputCell
import com.ixlalor.mobile.ui.common.DetailsCellMoreLessView
import com.ixlalor.mobile.util.TextHelper
import com.ixlalor.mobile.util.addActionButton
import com.ixlalor.mobile.util.addCheckBoxField
import com.ixlalor.mobile.util.addDetailField
import com.ixlalor.mobile.util.addDetailsSection
import com.ixlalor.mobile.util.addDropdownField
import com.ixlalor.mobile.util.addTextInputField
import com.ixlalor.mobile.util.findLastVisibleChild
import com.ixlalor.mobile.util.formatDateTime
import com.ixlalor.mobile.util.formatDayDate
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.getRequiredDrawable
import com.ixlalor.mobile.util.isNetworkConnected
import com.ixlalor.mobile.util.required
import com.ixlalor.mobile.util.setSnackbarAction
import com.ixlalor.mobile.util.setWindowWidth
import com.ixlalor.mobile.util.showSnackbarRes
import com.ixlalor.pelteto.entities.Contact
import com.ixlalor.pelteto.entities.Group
import com.ixlalor.pelteto.rest.errors.FieldError
import com.ixlalor.pelteto.rest.errors.FieldErrorCode
import com.ixlalor.pelteto.rest.errors.InvalidFieldsError
import com.wefika.flowlayout.FlowLayout
import app.text.hideKeyboard
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast
import java.util.Locale

/**
 * The suppression covers the whole class, including onActivityCreated and the no-argument Handler
 * constructor. Implementing OnDateSetListener lets the expiration date picker report straight back
 * to onDateSet.
 */
@Suppress("DEPRECATION")
class ContactEditFragment : PresenterFragment<UserPresenter, UserView>(), UserView, DatePickerDialog.OnDateSetListener {

    /**
     * Holds the inflated account section; showEmpty hides its parent and setupAccountSection greys
     * it out and disables it when the contact is not open.
     */
    private lateinit var accountSection: DetailsSectionView

    /**
     * Created in setupAccountSection, after setupDetailsSection has created emailCell, so its
     * default value can read the email field.
     */
    private lateinit var loginCell: TextInputCell
    /**
     * When the contact already has a login, this field shows a masked placeholder instead of a
     * real value.
     */
    private lateinit var passwordCell: TextInputCell
    private lateinit var authSmsCell: SwitchCellEditView
    private lateinit var lastNameCell: TextInputCell
    private lateinit var firstNameCell: TextInputCell
    private lateinit var emailCell: TextInputCell
    /**
     * Its required flag follows the SMS authentication switch.
     */
    private lateinit var phoneCell: TextInputCell
    private lateinit var companyCell: TextInputCell
    private lateinit var departmentCell: TextInputCell
    private lateinit var functionCell: TextInputCell
    private lateinit var visibilityCell: SpinnerCellEditView
    private lateinit var languageCell: SpinnerCellEditView
    private lateinit var detailsMoreLessCell: DetailsCellMoreLessView
    /**
     * Holds display text, either a formatted day or the "none" string, and submit sends that text
     * as it stands.
     */
    private lateinit var expirationDateCell: DetailsCellEditView

    /**
     * Read from the arguments in onActivityCreated; any use before that throws because the
     * property is lateinit.
     */
    private lateinit var contact: Contact
    /**
     * Offers only groups that are not yet selected. It must exist before setupGroupsSection runs,
     * because addGroupView removes each shown group from it.
     */
    private lateinit var groupAdapter: GroupAdapter

    /**
     * Tab index restored from saved state and null on a fresh start; onSaveSuccess falls back to
     * tab 1 when it is null.
     */
    private var currentTab: Int? = null
    /**
     * Created once by expand and reused, so repeated calls show the same indefinite snackbar.
     */
    private var snackbar: Snackbar? = null
    /**
     * Restored switch state, re-applied in onResume after the tab selection.
     */
    private var authSmsChecked: Boolean? = null
    /**
     * Restored language choice, applied only when showSuggestions receives more than one language.
     */
    private var selectedLanguage: String? = null
    /**
     * Stays null until setupGroupsSection seeds it from contact.groups, unless saved state
     * supplied it. Badges add and remove entries, showGroups filters against it, submit sends its
     * ids and onSaveInstanceState stores it.
     */
    private var selectedGroups: java.util.ArrayList<Group>? = null
    /**
     * Restored expanded state of the more/less button; setupDetailsSection replays a click when it
     * is true.
     */
    private var detailsOpen = false

    /**
     * Created with the looper of the thread that builds the fragment. Every posted task is purged
     * in onDestroyView.
     */
    private val handler = Handler()

    /**
     * Builds the presenter from the application's userSessionManager and the current session user,
     * and throws IllegalStateException when the session has no user.
     */
    override fun createPresenterFactory(): PresenterHolder<UserPresenter> {
        return object : PresenterHolder<UserPresenter> {
            override fun getPresenter(): GroupsPresenter {
                val userStorage = (context.required().applicationContext as PostFilesApplication).userSessionManager
                val userManager = UserFactoryImpl(userStorage)
                return GroupsPresenter(userManager,
                        (context.required().applicationContext as PostFilesApplication).userSessionManager.session.user
                                ?: throw IllegalStateException("User == null"))
            }
        }
    }

    companion object {
        /**
         * Stores the contact under "KEY_CONTACT", the same key onActivityCreated reads back, so
         * Contact must be a type bundleOf accepts.
         */
        fun newInstance(contact: Contact): ContactEditFragment {
            return ContactEditFragment().apply {
                arguments = bundleOf(
                        "KEY_CONTACT" to contact
                )
            }
        }
    }

    /**
     * Hides the whole account section, not only its fields.
     */
    override fun showEmpty() {
        accountSection.sectionParent.visibility = View.GONE
    }

    override fun hideLoading() {
        // Shows the success message and then calls dismiss, which the toolbar's navigation button also
        // calls.
        requireActivity().toast(R.string.success_account_update)
        dismiss()
    }

    /**
     * Runs on every resume, so the presenter calls repeat each time the fragment comes back to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        presenter.showContactProfile(contact)
        presenter.deleteContact(contact)
        presenter.onUserLoaded()
        presenter.showUser((context.required().applicationContext as PostFilesApplication).userSessionManager.session.user
                ?: throw IllegalStateException("User == null"))
        // Selecting the restored tab fires the tab listener, which sets the collaborator
        // container's visibility and resets the SMS switch.
        currentTab?.let {
            requireView().findViewById<TabLayout>(R.id.contactTypeTabLayout).getTabAt(currentTab!!)?.select()
        }

        // Applied after the tab selection, so the saved switch value replaces the reset the tab
        // listener just made (off for tab 0, contact.isSmsAuthent for tab 1).
        authSmsChecked?.let {
            authSmsCell.setChecked(authSmsChecked!!)
        }

        // In the two-pane layout the dialog window gets the fixed width from
        // details_edit_view_width instead of the theme's width.
        if (context.required().resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
            dialog?.window?.let {
                it.setWindowWidth(
                        resources.getDimensionPixelSize(R.dimen.details_edit_view_width))
            }
        }

        // Posted instead of run directly, so it runs after the work already queued on the main
        // thread. If the view is destroyed first, the task is dropped because onDestroyView clears
        // the handler.
        handler.post {
            activity?.let {
                it.hideKeyboard(view)
            }
        }
    }

    /**
     * A single language leaves nothing to choose, so the cell is hidden; for example ["fr"] hides
     * it. Two or more codes are turned into display names through TextHelper, and any restored
     * selection is then applied.
     */
    override fun showSuggestions(list: MutableList<String>) {
        if (list.size == 1) {
            languageCell.visibility = View.GONE
        } else {
            languageCell.values = list.map { TextHelper.getLanguageName(it) }

            selectedLanguage?.let {
                languageCell.selected = it
            }
        }
    }

    /**
     * Short snackbar anchored on the form container, shown after field errors are set.
     */
    private fun showFormError() {
        Snackbar.make(requireView().findViewById<LinearLayout>(R.id.formContainer), R.string.err_verify_input, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * true hides the password field and reveals the notice TextView that setupAccountSection
     * created with that id; false makes the password field visible.
     */
    override fun setSubmitEnabled(passwordGenerated: Boolean) {
        if (passwordGenerated) {
            passwordCell.visibility = View.GONE
            (view?.findViewById<View>(R.id.text_password_automatically_generated) as TextView).visibility = View.VISIBLE
        } else {
            passwordCell.visibility = View.VISIBLE
        }
    }

    /**
     * DatePicker months are zero-based, so month 11 becomes 12 (December) in LocalDate.of. The
     * result replaces the cell's text.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        val date = LocalDate.of(year, month + 1, day)
        expirationDateCell.value = formatDayDate(date)
    }

    /**
     * Inflates the submit menu into the toolbar, picks a close or back icon depending on the
     * layout and tints every icon white.
     */
    private fun setupToolbar() {
        activity?.menuInflater?.inflate(R.menu.contact_edit_menu, requireView().findViewById<Toolbar>(R.id.toolbar).menu)

        val closeIconId = if (context.required().resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
            R.drawable.ic_close_panel
        } else {
            R.drawable.ic_arrow_back_black_24dp
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            // mutate() gives this drawable its own state, so the white tint does not reach other
            // users of the same resource.
            navigationIcon = getRequiredDrawable(context, closeIconId).mutate().apply {
                setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            }

            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)

                item.icon.mutate().apply {
                    setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                }
            }
        }

        // The navigation button only dismisses; any edits are discarded.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }

        // The listener returns true for every item, so each menu click counts as handled.
        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.contact_menu_edit_submit -> {
                    activity?.let {
                        it.hideKeyboard(view)
                    }

                    val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
                    toolbar.context?.let { context ->
                        val anchor = view

                        // Submits only when online. Otherwise it shows a snackbar on the fragment
                        // view, or a Toast if the view is already gone.
                        if (isNetworkConnected(context)) {
                            submit()
                        } else if (anchor != null) {
                            anchor.showSnackbarRes(R.string.err_action_no_connection)
                        } else {
                            Toast.makeText(context, R.string.err_action_no_connection, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            true
        }
    }

    /**
     * Clears old errors first, so messages from an earlier attempt do not stay next to fields that
     * are now valid. The contact counts as a collaborator when the collaborator container is
     * visible, which the tab listener ties to tab 1.
     */
    private fun submit() {
        clearErrors()
        val contactCollaboratorContainer = requireView().findViewById<LinearLayout>(R.id.contactTypeCollaboratorContainer)
        val collaborator = contactCollaboratorContainer.visibility == View.VISIBLE
        // true only when the dropdown text equals the company address book label; any other
        // selection sends false.
        val visibility = visibilityCell.selected == getString(R.string.company_addressbook_visibility)

        // Sends group ids only, and an empty list when selectedGroups is null.
        val groups = arrayListOf<String>().apply {
            selectedGroups?.forEach { group ->
                add(group.id)
            }
        }

        // With no language selected, Locale.ENGLISH.language ("en") is sent.
        presenter.updateContact(contact,
                collaborator,
                firstNameCell.getValue().toString(),
                lastNameCell.getValue().toString(),
                emailCell.getValue().toString(),
                phoneCell.getValue().toString(),
                companyCell.getValue().toString(),
                departmentCell.getValue().toString(),
                functionCell.getValue().toString(),
                loginCell.getValue().toString(),
                passwordCell.getValue().toString(),
                authSmsCell.isSwitchChecked,
                visibility,
                languageCell.selected ?: Locale.ENGLISH.language,
                expirationDateCell.value.toString(),
                groups)
    }

    /**
     * The style must be set before the dialog is created, which is why this happens in onCreate: a
     * normal dialog theme in two-pane mode, a fullscreen one otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (context.required().resources.getBoolean(R.bool.ui_isTwoPaneLayout)) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme)
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullscreenDialogTheme)
        }
    }

    /**
     * Inflates without attaching; the form sections are added later in onActivityCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.contact_details_edit_fragment, container, false)
    }

    /**
     * Clears the handler before the view goes away. The delayed tasks call requireView, which
     * throws once there is no view.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Saved state is read before the setup calls, because setupDetailsSection uses detailsOpen and
     * setupGroupsSection uses selectedGroups. Details come before account because the login
     * default reads emailCell, and the adapter comes before groups because addGroupView uses it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A tap outside the dialog does not close the form.
        dialog?.setCanceledOnTouchOutside(false)

        contact = arguments.required()["KEY_CONTACT"] as Contact

        // These keys are the ones onSaveInstanceState writes. On a fresh start the bundle is null
        // and the fields keep their defaults.
        savedInstanceState?.let {
            currentTab = savedInstanceState.getInt("KEY_CURRENT_TAB")
            authSmsChecked = savedInstanceState.getBoolean("KEY_AUTH_SMS_CHECKED")
            detailsOpen = savedInstanceState.getBoolean("KEY_DETAILS_OPEN")

            selectedLanguage = savedInstanceState.getString("KEY_SELECTED_LANGUAGE")

            // Reading the list back requires Group to be Parcelable.
            selectedGroups = savedInstanceState.getParcelableArrayList("KEY_SELECTED_GROUPS")
        }

        setupToolbar()
        setupDetailsSection()
        setupAccountSection()
        setupGroupAdapter()
        setupGroupsSection()
        setupOptionsSection()
    }

    /**
     * Inflates the account layout into a new section, fills the collaborator container with the
     * login, password, generated-password notice and SMS switch, and then builds the two
     * contact-type tabs.
     */
    private fun setupAccountSection() {
        val section = requireView().findViewById<LinearLayout>(R.id.formContainer).run {
            addDetailsSection(R.string.contact_account).apply {
                LayoutInflater.from(context).also {
                    it.inflate(R.layout.contact_details_edit_account_view, this, true)
                }
            }
        }

        // Defaults to the contact's login, or to the email field's current text when the login is
        // null.
        requireView().findViewById<LinearLayout>(R.id.contactTypeCollaboratorContainer).let { container ->
            loginCell = container.addTextInputField(R.string.user_name, R.id.cell_edit_login, contact.login ?: emailCell.getValue().toString())

            // An existing password is shown as a masked placeholder
            passwordCell = container.addTextInputField(R.string.password,
                    R.id.cell_edit_password,
                    if (contact.login.isNullOrBlank()) "" else "********",
                    inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    imeOption = EditorInfo.IME_ACTION_DONE).apply {
                // Focusing a masked field clears it so a new password can be typed. Leaving it
                // empty restores the mask when the contact has a login. If the field is never
                // touched, submit sends the mask text "********".
                setFocusChangedListener { view, focused ->
                    val editText = view as EditText
                    val text = editText.getText().toString()

                    if (focused && text == "********") {
                        editText.text.clear()
                    } else if (editText.text.isEmpty() && !contact.login.isNullOrEmpty()) {
                        editText.setText("********")
                    }
                }
            }

            // Hidden until setSubmitEnabled(true); it is given an id so that method can find it.
            TextView(container.context).apply {
                visibility = View.GONE
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                setText(R.string.contact_server_side_password_generated)
                dip(16).let {
                    setPadding(it, it, it, it)
                }
                id = R.id.text_password_automatically_generated
            }.let { view ->
                container.addView(view)
            }

            // Checking the switch makes the phone field required, and unchecking it makes the
            // field optional again.
            authSmsCell = container.addCheckBoxField(R.string.sms_authentification, R.id.cell_edit_auth_sms).apply {

                checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
                    phoneCell.setRequired(isChecked)
                }
            }
        }

        // Tab 0 is the basic contact type and tab 1 the collaborator type. The listener is added
        // after the tabs, so TabLayout's automatic selection of the first added tab does not fire
        // it, and the container keeps its layout visibility until a tab is selected.
        requireView().findViewById<TabLayout>(R.id.contactTypeTabLayout).run {
            addTab(newTab().apply {
                setText(getString(R.string.contact_type_basic).toUpperCase())
            })

            addTab(newTab().apply {
                setText(getString(R.string.contact_type_collaborator).toUpperCase())
            })

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Tab 0 hides the collaborator container, so submit sends collaborator false.
                    // It also turns the switch off, which makes the phone field optional through
                    // the switch listener. Tab 1 shows the container and restores the contact's
                    // stored SMS flag.
                    when (tab?.position) {
                        0 -> {
                            requireView().findViewById<TextView>(R.id.contactTypeSubTitleTextView).setText(R.string.sharing_access_only)

                            requireView().findViewById<LinearLayout>(R.id.contactTypeCollaboratorContainer).visibility = View.GONE

                            authSmsCell.setChecked(false)

                            activity?.let {
                                it.hideKeyboard(requireView().findViewById<TabLayout>(R.id.contactTypeTabLayout))
                            }
                        }
                        1 -> {
                            requireView().findViewById<TextView>(R.id.contactTypeSubTitleTextView).setText(R.string.collaborative_work_access)

                            requireView().findViewById<LinearLayout>(R.id.contactTypeCollaboratorContainer).visibility = View.VISIBLE

                            authSmsCell.setChecked(contact.isSmsAuthent)
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }

        // Assigned only after the section is fully built, so showEmpty and the greying below see
        // the finished view.
        accountSection = section

        // Accounts that are not open are shown greyed out and cannot be edited
        if (!contact.isOpen) {
            (accountSection.sectionParent as FrameLayout).foreground =
                    ColorDrawable(context.required().getColorCompat(R.color.white_text_disable_hint_50))
            disableRecursively(accountSection)
        }
    }

    /**
     * Creates a badge for the group, moves the group out of the adapter and into selectedGroups,
     * and adds the badge to the FlowLayout. With animate set, the expandable parent collapses and
     * expands again so it measures the new badge.
     */
    private fun addGroupView(group: Group, animate: Boolean = false) {
        val parent = requireView().findViewById<FlowLayout>(R.id.groupsContainer).parent as ExpandableLinearLayout

        val view = BadgeView(context.required()).apply {
            title = group.name
            applyBadgeIcon()
            layoutParams = FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(dip(0), dip(8), dip(8), dip(8))
            }

            // The badge is hidden instead of removed, so the undo action can show it again. The
            // group goes back into the adapter as a suggestion.
            setOnClickListener { v ->
                visibility = View.GONE
                selectedGroups?.remove(group)
                groupAdapter.add(group)

                // After a delay of 650 ms the close position is recomputed from the last badge
                // that is still visible.
                handler.postDelayed({
                    val lastVisibleChild = requireView().findViewById<FlowLayout>(R.id.groupsContainer).findLastVisibleChild()

                    // With no visible badge left, the layout expands and shows the empty text.
                    // Otherwise the close position is the bottom of the last badge plus 8 dp; for
                    // example, a badge at y=40 with height 32 gives 72 plus dip(8).
                    if (lastVisibleChild == null) {
                        parent.expand(0, null)

                        requireView().findViewById<TextView>(R.id.noGroupsTextView).visibility = View.VISIBLE
                    } else {
                        val y = lastVisibleChild.y.toInt() + lastVisibleChild.height

                        parent.setClosePosition(y + context.dip(8))
                    }

                    parent.collapse()

                    requireView().findViewById<LinearLayout>(R.id.formContainer).showSnackbarRes(R.string.contact_removed_from_group, 0, null) {
                        // Undo reverses the removal: it shows the badge, puts the group back in
                        // selectedGroups, takes it out of the adapter and re-measures by
                        // collapsing and expanding.
                        setSnackbarAction(it, R.string.cancel, null) {
                            visibility = View.VISIBLE
                            selectedGroups?.add(group)
                            groupAdapter.remove(group)
                            parent.collapse()
                            parent.expand()

                            requireView().findViewById<TextView>(R.id.noGroupsTextView).let { textView ->
                                if (textView.visibility == View.VISIBLE) {
                                    textView.visibility = View.GONE
                                }
                            }
                        }
                    }

                    // The empty text appears once the last group has been removed.
                    if (selectedGroups?.isEmpty() == true) {
                        requireView().findViewById<TextView>(R.id.noGroupsTextView).visibility = View.VISIBLE
                    }
                }, 650)
            }
        }

        // Removed from the adapter, so a shown group is no longer offered as a suggestion.
        groupAdapter.remove(group)

        // Adds the group only when it is missing by Group equality, so the groups seeded in
        // setupGroupsSection are not added twice. When selectedGroups is null, the safe call skips
        // the add.
        if (selectedGroups?.contains(group) == false) {
            selectedGroups?.add(group)
        }

        requireView().findViewById<FlowLayout>(R.id.groupsContainer).addView(view)

        if (animate) {
            parent.collapse()
            parent.expand()
        }

        requireView().findViewById<TextView>(R.id.noGroupsTextView).let { textView ->
            if (textView.visibility == View.VISIBLE) {
                textView.visibility = View.GONE
            }
        }
    }

    /**
     * Offers only the groups that are not selected. When selectedGroups is null, the comparison is
     * not true, so every group is offered.
     */
    override fun showGroups(groups: List<Group>) {
        val sourceList = arrayListOf<Group>().apply {
            groups.forEach {
                if (selectedGroups?.contains(it) != true) {
                    add(it)
                }
            }
        }

        groupAdapter.setGroups(sourceList)
    }

    /**
     * Visibility starts from contact.isPublic. The language dropdown starts with no values until
     * showSuggestions fills it. The expiration cell shows the formatted date or the "none" text.
     */
    private fun setupOptionsSection() {
        requireView().findViewById<LinearLayout>(R.id.formContainer).run {
            addDetailsSection(R.string.contact_options).apply {
                visibilityCell = addDropdownField(R.string.visibility,
                        R.id.cell_edit_visibility,
                        listOf(getString(R.string.private_visibility), getString(R.string.company_addressbook_visibility)),
                        if (contact.isPublic) {
                            getString(R.string.company_addressbook_visibility)
                        } else {
                            getString(R.string.private_visibility)
                        })

                languageCell = addDropdownField(R.string.language, R.id.cell_edit_language, listOf(), TextHelper.getLanguageName(contact.language))

                expirationDateCell = addDetailField(R.string.expiration_date,
                        R.id.cell_edit_expiration_date,
                        contact.expirationDate?.let { expirationDateTime ->
                            formatDayDate(expirationDateTime)
                        } ?: kotlin.run {
                            getString(R.string.expiration_date_none)
                        })

                // The picker opens on the contact's stored expiration day in the system zone, or
                // on tomorrow when there is none. It does not open on the value currently shown in
                // the cell.
                requireView().findViewById<ImageButton>(R.id.calendarImageView).setOnClickListener {
                    val date = contact.expirationDate?.let {
                        val dtm = Instant.ofEpochMilli(it.time)
                        val dtz = ZoneId.systemDefault()
                        dtm.atZone(dtz).toLocalDate()
                    } ?: LocalDate.now().plusDays(1)

                    // monthValue runs from 1 to 12 and the picker expects 0 to 11, so one is
                    // subtracted.
                    DatePickerDialog(requireContext(), this@ContactEditFragment, date.year, date.monthValue - 1, date.dayOfMonth).apply {
                        // The minimum date is one day from now, so today and earlier days cannot
                        // be picked.
                        val min = Instant.now().plus(Duration.ofDays(1))
                        datePicker.minDate = min.toEpochMilli()

                        // The neutral button clears the expiration by putting back the "none"
                        // text.
                        setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.action_delete)) { dialog, which ->
                            expirationDateCell.value = getString(R.string.expiration_date_none)
                        }

                        show()

                        // The button is coloured after show(), because AlertDialog returns no
                        // button before the dialog is shown.
                        getButton(DatePickerDialog.BUTTON_NEUTRAL).let { button ->
                            button.textColor = Color.RED
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the groups layout, connects the autocomplete field to the adapter, shows a badge
     * for each chosen group and, after layout, sets the collapsed height of the group area.
     */
    private fun setupGroupsSection() {
        val section = requireView().findViewById<LinearLayout>(R.id.formContainer).run {
            addDetailsSection(R.string.groups).apply {
                LayoutInflater.from(context).also {
                    it.inflate(R.layout.contact_details_edit_groups_view, this, true)
                }
            }
        }

        requireView().findViewById<AutoCompleteTextView>(R.id.groupsTextView).apply autocomplete@{
            setAdapter(groupAdapter)

            // Picking a suggestion adds its badge with animation and empties the text field for
            // the next search.
            onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                groupAdapter.getItem(position)?.also { group ->
                    addGroupView(group, animate = true)
                }

                setText(null)
            }

            // The search action opens the dropdown; any other action is left to the default
            // handling.
            setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        this@autocomplete.showDropDown()
                        true
                    }
                    else -> false
                }
            }

            setOnFocusChangeListener { view, focused ->
                if (focused) {
                    // Waits 500 ms after focus before checking whether the area needs to scroll;
                    // onDestroyView drops the task if the view goes first.
                    handler.postDelayed({
                        val lastVisibleChild = requireView().findViewById<FlowLayout>(R.id.groupsContainer).findLastVisibleChild()

                        val r = Rect()
                        lastVisibleChild?.getLocalVisibleRect(r)

                        // Scroll down when the last group badge may be hidden behind the keyboard
                        if (r.left != 0 && r.top != 0 || lastVisibleChild == null) {
                            val scrollView = requireView().findViewById<ScrollView>(R.id.contactEditScrollView)
                            scrollView.smoothScrollTo(0, scrollView.scrollY + context.dip(80))
                        }
                    }, 500)
                }
            }
        }

        // A restored selection takes priority over the contact's own groups. The source is read
        // before selectedGroups is seeded below.
        val groups = selectedGroups ?: contact.groups

        val expandableLayout = requireView().findViewById<FlowLayout>(R.id.groupsContainer).parent as ExpandableLinearLayout

        // Removes all badges first, so running this again does not show any group twice.
        requireView().findViewById<FlowLayout>(R.id.groupsContainer).removeAllViews()

        // Seeds selectedGroups with a new list, so adding and removing badges never changes the
        // contact.groups list.
        if (selectedGroups == null) {
            selectedGroups = arrayListOf<Group>().apply {
                addAll(contact.groups ?: emptyList<Group>())
            }
        }

        // Sorted by lower-cased name, so "alpha" and "Beta" appear in that order whatever their
        // case.
        groups?.sortedBy { it.name.toLowerCase() }?.forEach { group ->
            addGroupView(group)
        }

        // Runs 200 ms later so the FlowLayout has laid out the badges. The nullable view lookup
        // skips the work if the view is gone, and without badges nothing is collapsed.
        handler.postDelayed({
            view?.findViewById<FlowLayout>(R.id.groupsContainer)?.let { container ->
                container.findLastVisibleChild()?.also { child ->
                    val height = child.y.toInt() + child.height

                    expandableLayout.setClosePosition(height + section.context.dip(8))
                    expandableLayout.collapse()
                }
            }
        }, 200)

        val textView = requireView().findViewById<TextView>(R.id.noGroupsTextView)

        // The empty text shows when selectedGroups is empty or null.
        textView.visibility = if (selectedGroups?.isEmpty() == false) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Builds the adapter that the autocomplete field uses; showGroups fills it later through
     * setGroups.
     */
    private fun setupGroupAdapter() {
        groupAdapter = GroupAdapter(context.required())
        groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item)
    }

    /**
     * Adds six text fields and the more/less button. Last name, first name and email are required.
     */
    private fun setupDetailsSection() {
        requireView().findViewById<LinearLayout>(R.id.formContainer).run {
            addDetailsSection(R.string.contact_details).apply {
                lastNameCell = addTextInputField(R.string.last_name, R.id.cell_edit_last_name, contact.lastName, required = true)
                firstNameCell = addTextInputField(R.string.first_name, R.id.cell_edit_first_name, contact.firstName, required = true)
                emailCell = addTextInputField(R.string.email, R.id.cell_edit_email, contact.email, required = true).apply {
                    // Tracks the previous email so the listener can tell whether the login still
                    // mirrors it.
                    var lastEmail = contact.email

                    // The login follows the email as long as it was not edited separately
                    onValueChanged(this@apply) {
                        // For example, with login "a@x" and previous email "a@x", typing "b@x"
                        // sets the login to "b@x". A login edited to "bob" is left alone.
                        // loginCell is created later in setupAccountSection, so this relies on no
                        // change firing before then.
                        if (loginCell.getValue().toString().isBlank() || loginCell.getValue().toString() == lastEmail) {
                            loginCell.setValue(it)
                        }

                        lastEmail = it
                    }
                }
                phoneCell = addTextInputField(R.string.phone, R.id.cell_edit_phone, contact.phone, InputType.TYPE_CLASS_PHONE)
                companyCell = addTextInputField(R.string.company, R.id.cell_edit_company, contact.company, required = false)
                departmentCell = addTextInputField(R.string.department, R.id.cell_edit_department, contact.department, required = false)
                functionCell = addTextInputField(R.string.function, R.id.cell_edit_function, contact.function, required = false)
                detailsMoreLessCell = addActionButton(R.string.more, R.id.cell_details_more_less)

                // Replays the click so a restored "open" state expands the extra details again.
                if (detailsOpen) {
                    detailsMoreLessCell.performClick()
                }
            }
        }
    }

    /**
     * Resets the nine text input cells. The dropdowns and the switch carry no error.
     */
    private fun clearErrors() {
        lastNameCell.setError(null)
        firstNameCell.setError(null)
        emailCell.setError(null)
        phoneCell.setError(null)
        companyCell.setError(null)
        departmentCell.setError(null)
        functionCell.setError(null)
        loginCell.setError(null)
        passwordCell.setError(null)
    }

    /**
     * Shows an indefinite "edit in progress" snackbar and hides the submit item, so submit cannot
     * be pressed again until collapse.
     */
    override fun expand() {
        if (snackbar == null) {
            snackbar = Snackbar.make(requireView().findViewById<LinearLayout>(R.id.formContainer), R.string.edit_in_progress, Snackbar.LENGTH_INDEFINITE)
        }

        snackbar?.show()

        requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.contact_menu_edit_submit).isVisible = false
    }

    /**
     * Dismisses the snackbar and shows the submit item again.
     */
    override fun collapse() {
        snackbar?.dismiss()

        requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.contact_menu_edit_submit).isVisible = true
    }

    /**
     * Selects the tab restored from saved state, or the collaborator tab (1) when none was saved.
     */
    override fun onSaveSuccess() {
        requireView().findViewById<TabLayout>(R.id.contactTypeTabLayout).getTabAt(currentTab ?: 1)?.select()
    }

    /**
     * Writes the same keys that onActivityCreated reads. It uses requireView, so it needs the view
     * to exist.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        requireView().findViewById<TabLayout>(R.id.contactTypeTabLayout).let { tabLayout ->
            outState.putInt("KEY_CURRENT_TAB", tabLayout.selectedTabPosition)
        }

        outState.putBoolean("KEY_DETAILS_OPEN", detailsMoreLessCell.isExpanded)
        outState.putBoolean("KEY_AUTH_SMS_CHECKED", authSmsCell.isSwitchChecked)

        outState.putString("KEY_SELECTED_LANGUAGE", languageCell.selected)

        outState.putParcelableArrayList("KEY_SELECTED_GROUPS", selectedGroups)
    }

    /**
     * Maps only LOGIN and PASSWORD, each with the empty-field message. Other field names get no
     * message, but the form snackbar is still shown.
     */
    override fun showFieldErrors(fieldNames: List<FieldError.FieldName>) {
        val errorMessage = getString(R.string.err_field_empty)

        fieldNames.forEach { fieldName ->
            when (fieldName) {
                FieldError.FieldName.LOGIN -> loginCell.setError(errorMessage)
                FieldError.FieldName.PASSWORD -> passwordCell.setError(errorMessage)
                else -> {}
            }
        }

        showFormError()
    }

    /**
     * For InvalidFieldsError, each error code is turned into a message and set on the matching
     * field. Errors with no field or an unmapped field are not shown on any cell, but the form
     * snackbar still appears. Any other throwable shows a generic server error toast.
     */
    override fun showError(throwable: Throwable) {
        if (throwable is InvalidFieldsError) {
            throwable.fieldErrors.forEach { fieldError ->
                val errorMessageId = when (fieldError.code) {
                    FieldErrorCode.TOO_SHORT -> R.string.err_field_too_short
                    FieldErrorCode.TOO_LONG -> R.string.err_field_too_long
                    FieldErrorCode.INCORRECT_NAME_POLICY -> R.string.err_incorrect_name_policy
                    FieldErrorCode.NAME_ALREADY_EXISTS -> R.string.err_name_already_exists
                    FieldErrorCode.NOT_ENOUGH_DIGITS -> R.string.err_field_not_enough_digit
                    FieldErrorCode.NOT_ENOUGH_LETTERS -> R.string.err_field_not_enough_letter
                    FieldErrorCode.NOT_ENOUGH_LETTERS_LOWER -> R.string.err_field_not_enough_letter_lower
                    FieldErrorCode.NOT_ENOUGH_LETTERS_UPPER -> R.string.err_field_not_enough_letter_upper
                    FieldErrorCode.NOT_ENOUGH_SPECIAL_CHARS -> R.string.err_field_not_enough_special_char
                    FieldErrorCode.FORBIDDEN_WORD -> R.string.err_field_forbidden_word
                    FieldErrorCode.ALREADY_USED -> R.string.err_field_already_used
                    FieldErrorCode.OLD_PASSWORD_MISMATCH -> R.string.err_old_password_mismatch
                    FieldErrorCode.CONTAINS_LOGIN -> R.string.err_pwd_contains_login
                    FieldErrorCode.INVALID_VALUE, FieldErrorCode.INVALID_CHARACTERS -> R.string.err_field_invalid
                    FieldErrorCode.GENERATED_PASSWORD -> R.string.err_generated_password
                    FieldErrorCode.EMPTY -> R.string.err_field_empty
                    FieldErrorCode.NOT_ENOUGH_SPACE_LEFT -> R.string.err_no_space_left
                    FieldErrorCode.PERMISSION_DENIED -> R.string.err_permission_denied
                    FieldErrorCode.INACTIVE -> R.string.inactive
                    FieldErrorCode.UNKNOWN -> R.string.unknown
                    else -> R.string.err_verify_input
                }

                val message = getString(errorMessageId)

                fieldError.field?.let { fieldName ->
                    when (fieldName) {
                        FieldError.FieldName.PASSWORD -> passwordCell.setError(message)
                        FieldError.FieldName.LOGIN -> loginCell.setError(message)
                        FieldError.FieldName.FIRST_NAME -> firstNameCell.setError(message)
                        FieldError.FieldName.LAST_NAME -> lastNameCell.setError(message)
                        FieldError.FieldName.EMAIL -> emailCell.setError(message)
                        FieldError.FieldName.PHONE -> phoneCell.setError(message)
                        FieldError.FieldName.COMPANY -> companyCell.setError(message)
                        FieldError.FieldName.DEPARTMENT -> departmentCell.setError(message)
                        FieldError.FieldName.FUNCTION -> functionCell.setError(message)
                        else -> {}
                    }
                }
            }

            showFormError()
        } else {
            requireActivity().toast(R.string.err_unknown_server_error)
        }
    }

    /**
     * A null SMS option hides the switch; a value sets the switch state. A null visibility option
     * hides the visibility dropdown, but a non-null value does not change the selection.
     */
    override fun showGroupSection(options: ContactDetailsOptions) {
        options.isSmsAuthenticationEnabled?.let { enabled ->
            authSmsCell.setChecked(enabled)
        } ?: run {
            authSmsCell.visibility = View.GONE
        }

        if (options.isVisibleForAllManagers == null) {
            visibilityCell.visibility = View.GONE
        }
    }

    override fun showLoading() {
        // Shows the "no changes" message and then calls dismiss, as hideLoading does.
        requireActivity().toast(R.string.no_changes)
        dismiss()
    }

    /**
     * Disables every view nested under the given view, depth first. The view itself keeps its
     * enabled state. A non-ViewGroup argument is ignored.
     */
    private fun disableRecursively(view: View) {
        if (view !is ViewGroup) return

        // Each child is disabled before its own children, so every level below the argument ends
        // up disabled.
        view.forEach {
            it.isEnabled = false
            if (it is ViewGroup) {
                disableRecursively(it)
            }
        }
    }
}
