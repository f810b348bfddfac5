/*
 * Lets the user share a set of items by link, driving every setting through a presenter that talks
 * back through the view callbacks below. The item ids come from the "KEY_ITEMS" intent extra:
 * onCreate uses their count for a label, and onStart hands them to the presenter or finishes the
 * activity when they are missing. Taps on the setting rows send the negated current switch state
 * to the presenter, and the switches change only when the presenter calls back. The date and time
 * dialogs report to this activity, which forwards the picked values to the presenter. When
 * showSharing is called, the link goes back to the caller with RESULT_OK and the screen closes.
 */
package com.ixlalor.mobile.ui.share.sharebylink

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import android.widget.ProgressBar
import android.widget.TimePicker
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar

import app.text.hideKeyboard
import app.text.showKeyboard

import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.base.BasePresenterActivity
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.util.formatDayDate
import com.ixlalor.mobile.util.formatTime
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.NotificationRateMapper.getNotificationRateLabel
import com.ixlalor.mobile.util.showSnackbarRes
import com.ixlalor.mobile.util.showSnackbarText
import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.OwnerNotificationRate
import com.ixlalor.pelteto.entities.Sharing
import com.ixlalor.pelteto.rest.errors.FieldError
import com.ixlalor.pelteto.rest.errors.FieldErrorCode
import com.ixlalor.pelteto.rest.errors.InvalidFieldsError

import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

import kotlinx.android.synthetic.main.activity_share_by_link.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk21.listeners.textChangedListener
import org.jetbrains.anko.textColor

/**
 * Implements both picker listeners, so the dialogs opened in showUsers and showShareError deliver
 * their results to onDateSet and onTimeSet here.
 */
class ShareByLinkActivity: BasePresenterActivity<ShareByLinkView, ShareByLinkCallbacks>(), ShareByLinkCallbacks,
    DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Created in onCreate and filled by showItems; it is nullable, so showItems does nothing if it
     * runs before onCreate.
     */
    private var adapter: SharedItemAdapter? = null
    /**
     * Set in onCreateOptionsMenu; until the menu exists it is null, and setNotifications then has
     * no effect.
     */
    private var menuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_by_link)
        setSupportActionBar(toolbar as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initClickListeners()
        // The plural form follows the number of ids, e.g. 3 ids pick the form for 3 and format it
        // with 3; without the extra the count is 0 and the format argument is null.
        nbItems.text = resources.getQuantityString(R.plurals.element, intent.extras?.getStringArrayList("KEY_ITEMS")?.size ?: 0, intent.extras?.getStringArrayList("KEY_ITEMS")?.size)
        adapter = SharedItemAdapter()

        recyclerView.apply {
            setHasFixedSize(true)
            // The qualified name is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@ShareByLinkActivity.adapter
        }
    }

    /**
     * No handler flips a switch itself: each one passes the opposite of the switch's current
     * state, and the presenter decides the new state through setShareEnabled, setOptions,
     * setDownloadAllowed or setWatermarkOptions.
     */
    private fun initClickListeners() {

        layoutActive.setOnClickListener {
            presenter.setWatermarkEnabled(!switchActive.isChecked)
        }

        layoutPassword.setOnClickListener {
            presenter.setLinkEnabled(!switchPassword.isChecked)
        }

        editPassword.textChangedListener {
            afterTextChanged {
                // Each edit clears the error set by close() and passes the whole current text to
                // the presenter.
                textInputLayoutPassword.isErrorEnabled = false
                presenter.showLink(it.toString())
            }
        }

        layoutEndDate.setOnClickListener {
            presenter.setPasswordProtected(!switchEndDate.isChecked)
        }

        tvEndDate.setOnClickListener {
            presenter.close()
        }

        tvEndTime.setOnClickListener {
            presenter.showSaved()
        }

        layoutActivities.setOnClickListener {
            val popup = PopupMenu(this, layoutActivities)
            popup.inflate(R.menu.notification_rates_menu)

            // The label takes the chosen title before the presenter is told; a menu id not matched
            // below changes the label but reaches no presenter method, and returning true marks
            // the click handled.
            val onMenuItemClick: PopupMenu.OnMenuItemClickListener = PopupMenu.OnMenuItemClickListener { item: MenuItem ->
                notificationRateSpinner.text = item.title
                when(item.itemId) {
                    R.id.daily -> presenter.setNotificationRate(OwnerNotificationRate.DAILY)
                    R.id.hourly -> presenter.setNotificationRate(OwnerNotificationRate.HOURLY)
                    R.id.monthly -> presenter.setNotificationRate(OwnerNotificationRate.MONTHLY)
                    R.id.never -> presenter.setNotificationRate(OwnerNotificationRate.NEVER)
                    R.id.weekly -> presenter.setNotificationRate(OwnerNotificationRate.WEEKLY)
                }
                true
            }
            popup.setOnMenuItemClickListener(onMenuItemClick)
            popup.show()
        }

        // Safe calls make this tap do nothing if these synthetic views resolve to null.
        layoutNbItems?.setOnClickListener {
            expandableLayout?.apply {
                // The angle is read before toggle(): an expanded list turns the icon back to 0
                // degrees and a collapsed one to 180, matching the state after the toggle.
                icon_list?.animate()?.rotation(if (isExpanded()) 0f else 180f)?.start()
                toggle()
            }
        }

        layoutWatermark.setOnClickListener {
            presenter.setNotifyOwner(! switchWatermark.isChecked )
        }
    }

    private fun setTvsEndDateVisible(visible: Boolean) {
        layoutTvsEndDate.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Showing focuses the field and opens the keyboard; hiding closes the keyboard first and
     * removes the field only 200 ms later.
     */
    private fun setPasswordVisible(visible: Boolean) {
        if (visible) {
            textInputLayoutPassword.visibility = View.VISIBLE
            editPassword.requestFocus()
            showKeyboard()
        } else {
            hideKeyboard()
            textInputLayoutPassword.postDelayed({
                textInputLayoutPassword.visibility = View.GONE
            }, 200)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sharebylink_menu, menu)
        menuItem = menu.findItem(R.id.create_sharing)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.create_sharing -> {
                hideKeyboard()
                // The create action only hides the keyboard and clears errors here; the outcome
                // arrives later through showSharing or showError.
                presenter.clearErrors()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so the presenter receives the ids each
        // time; without them the activity finishes and returns early.
        val itemIds= intent.extras?.getStringArrayList("KEY_ITEMS") ?: run {
            finish()
            return@onStart
        }

        presenter.showRecipients(itemIds)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // month is zero-based as DatePicker gives it and is passed on unchanged.
        presenter.setExpiryLimits(year, month, dayOfMonth)
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        presenter.setDownloadLimits(hourOfDay, minute)
    }

    /* Shows or hides the end time field */
    override fun setLoading(loading: Boolean) {
        tvEndTime.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /* Replaces the create action with a progress indicator while visible */
    override fun setNotifications(visible: Boolean) {
        if (visible) {
            menuItem?.apply {
                // The bar has 18 dp of vertical padding and is tinted black with SRC_IN; setting
                // actionView back to null restores the normal action.
                actionView = ProgressBar(this@ShareByLinkActivity).apply {
                    setPadding(0, dip(18f), 0, dip(18f))
                    indeterminateDrawable.setColorFilter(context.getColorCompat(R.color.black), PorterDuff.Mode.SRC_IN)
                }
            }
        } else {
            menuItem?.apply {
                actionView = null
            }
        }
    }

    override fun close() {
        // Puts the password format message on the password field; showError also calls this.
        textInputLayoutPassword.error = getString(R.string.password_format)
    }

    override fun setShareEnabled(approved: Boolean) {
        switchActive.isChecked = approved
    }

    /**
     * Creates the [ShareByLinkPresenter] of this screen.
     */
    class PresenterFactory(private val module: ShareByLinkDataSources) : PresenterHolder<ShareByLinkView> {

        /**
         * Each call builds a new presenter over the same data sources.
         */
        override fun getPresenter(): ShareByLinkPresenter =
                ShareByLinkPresenter(module)
    }

    override fun createPresenterProvider(): PresenterFactory {
        // The cast assumes the application object is a PostFilesApplication; any other type throws
        // ClassCastException.
        return PresenterFactory(
            ShareByLinkDataSourcesImpl(
                (applicationContext as PostFilesApplication).userSessionManager
            )
        )
    }

    override fun hideProgress() {
        // Turns both end fields to the error colour; showOwner later sets them back to the title
        // colour.
        endDateTitle.showSnackbarRes(R.string.err_sharing_end_date)
        tvEndDate.textColor = getColorCompat(R.color.snackbar_error)
        tvEndTime.textColor = getColorCompat(R.color.snackbar_error)
    }

    override fun setOptions(linkChecked: Boolean, enableLink: Boolean) {
        switchPassword.isChecked = linkChecked

        setPasswordVisible(linkChecked)

        // The flag is inverted: enableLink true disables the switch.
        switchPassword.isEnabled = !enableLink
    }

    override fun setDownloadAllowed(allowed: Boolean, enabled: Boolean) {
        switchWatermark.isChecked = allowed
        // As in setOptions, enabled true disables the switch.
        switchWatermark.isEnabled = !enabled
    }

    override fun setWatermarkOptions(passwordProtected: Boolean, enablePasswordProtected: Boolean, enable: Boolean) {
        // Also inverted: enablePasswordProtected true disables the switch, while its checked state
        // also decides whether the date and time row is shown.
        switchEndDate.isEnabled = ! enablePasswordProtected
        switchEndDate.isChecked = passwordProtected

        setTvsEndDateVisible(passwordProtected)

        // While not clickable, the taps that forward to presenter.close and presenter.showSaved
        // cannot fire.
        tvEndDate.isClickable = enable
        tvEndTime.isClickable = enable
    }

    override fun showItems(items: List<Item>) {
        adapter?.setItems(items)
    }

    override fun showNotificationRate(rate: OwnerNotificationRate, show: Boolean) {
        notificationRateSpinner.text = getString(getNotificationRateLabel(rate))
        layoutActivities.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Show end date
     */
    override fun showOwner(endDate: ZonedDateTime) {
        // capitalize() upper-cases only the first character of the formatted day.
        tvEndDate.text = formatDayDate(endDate).capitalize()
        tvEndTime.text = formatTime(endDate)
        tvEndDate.textColor = getColorCompat(R.color.text_title_color)
        tvEndTime.textColor = getColorCompat(R.color.text_title_color)
    }



    override fun showUsers(endDate: ZonedDateTime, minDate: ZonedDateTime, maxDate: ZonedDateTime?) {

        // DatePickerDialog counts months from 0 while monthValue runs 1 to 12, so March (3) opens
        // as 2; the bounds are set in epoch milliseconds, and with a null maxDate there is no
        // upper bound.
        DatePickerDialog(this, this,
            endDate.year, endDate.monthValue - 1, endDate.dayOfMonth).apply {
            datePicker.minDate = minDate.toInstant().toEpochMilli()
            maxDate?.also { datePicker.maxDate = it.toInstant().toEpochMilli() }
            show()
        }
    }

    override fun showShareError(localTime: LocalTime) {
        // The last argument selects the 24-hour view.
        TimePickerDialog(this, this,
            localTime.hour, localTime.minute, true).show()
    }

    override fun showError(error: Throwable) {
        // Only InvalidFieldsError yields messages, one string resource per field error, and any
        // code not listed falls to the generic input message; other throwables give an empty list.
        val errorsIds = (if (error is InvalidFieldsError) {
            error.fieldErrors.map {
                when (it.code) {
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
            }
        } else {
            emptyList()
        })
            .filter { it != 0 }
        // An empty list shows the generic server error; otherwise all messages are joined one per
        // line, e.g. TOO_SHORT and EMPTY give two lines in one snackbar.
        if (errorsIds.isEmpty()) {
            findViewById<View>(android.R.id.content)?.showSnackbarRes(R.string.err_unknown_server_error)
        } else {
            findViewById<View>(android.R.id.content)?.showSnackbarText(errorsIds.joinToString(separator = "\n") { getString(it) })
        }
        // An error on the password field also puts the password format message on that field.
        if (error is InvalidFieldsError && error.fieldErrors.any { it.field == FieldError.FieldName.PASSWORD }) close()
    }

    /**
     * Returns the link of the created sharing to the calling activity
     */
    override fun showSharing(sharing: Sharing) {
        // The caller reads the link from the EXTRA_LINK extra of the result intent.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_LINK, sharing.link))
        finish()
    }

    override fun showSaved() {
        Toast.makeText(this,R.string.add_watermark_disabled_message, Toast.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Key of the result extra that holds the sharing link.
         */
        const val EXTRA_LINK = "EXTRA_LINK"
    }
}
