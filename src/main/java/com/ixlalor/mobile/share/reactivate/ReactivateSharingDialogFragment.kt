/*
 * Dialog that lets the user pick a new end date and time for reactivating a sharing. The chosen
 * value lives in newEndDateTime, restored from saved state or else taken from the sharing's end
 * date in the system zone. Tapping the date or time label asks the presenter, which calls back
 * showItemDetails or hideItem to open a date or time picker. Picker results go back to the
 * presenter, which replies with showItem to store and display the new value and with
 * setButtonsEnabled to mark it valid or not. The positive button and dismissal are reported to the
 * parent fragment when it implements ReactivateListener.
 */
package com.ixlalor.mobile.share.reactivate

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.managers.UserSessionManager
import com.ixlalor.mobile.base.PresenterFragment
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.util.formatDayDate
import com.ixlalor.mobile.util.formatTime
import com.ixlalor.mobile.util.required
import com.ixlalor.pelteto.entities.Sharing
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.jetbrains.anko.textColorResource

class ReactivateSharingDialogFragment : PresenterFragment<PermissionPresenter, PermissionView>(), PermissionView, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Set in onAttach only if the parent fragment implements ReactivateListener; otherwise it
     * stays null and both callbacks are skipped.
     */
    private var listener: ReactivateListener? = null
    /**
     * Read lazily from the arguments set by newInstance; a missing or non-Sharing entry fails on
     * first access.
     */
    private val sharingLazy = lazy { arguments.required().get(KEY_SHARE) as Sharing }
    private val share get() = sharingLazy.value
    /**
     * Initialized in onCreateDialog, which must run before onStart, onSaveInstanceState or any
     * picker callback reads it.
     */
    private lateinit var newEndDateTime: ZonedDateTime

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the picked value lets onCreateDialog restore it after recreation instead of
        // resetting to the sharing's end date.
        outState.putSerializable(KEY_END_DATE_TIME, newEndDateTime)
    }

    override fun onDateSet(picker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // The picker reports month zero-based; the presenter adds one.
        presenter.setPermissionWithExpiry(newEndDateTime, year, month, dayOfMonth)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        newEndDateTime = savedInstanceState?.getSerializable(KEY_END_DATE_TIME) as? ZonedDateTime
                ?: ZonedDateTime.ofInstant(share.options.sharingEndDate, ZoneId.systemDefault())
        return AlertDialog.Builder(context.required()).apply {
            setView(R.layout.reactivate_sharing_dialog_fragment)
            setTitle(R.string.reactivate_sharing_title)
            // Reports the currently picked value; setButtonsEnabled disables this button while
            // that value fails validation.
            setPositiveButton(R.string.action_reactivate) { _, _ ->
                listener?.onReactivate(share, newEndDateTime)
            }
            setNegativeButton(R.string.cancel, null)
        }.create()
    }

    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)
        // Runs on every dismissal, including after the positive button, so the parent is told the
        // id either way.
        listener?.onDismissed(share.id)
    }

    override fun onTimeSet(picker: TimePicker, hourOfDay: Int, minute: Int) {
        presenter.setPermission(newEndDateTime, hourOfDay, minute)
    }

    override fun onStart() {
        super.onStart()
        // Validates the initial value, so button state and label colours are right before any user
        // change.
        presenter.removeItem(newEndDateTime)
        requireDialog().findViewById<TextView>(ViewIds.endDate)?.let { v ->
            v.text = formatDayDate(newEndDateTime)
            v.setOnClickListener {
                // The presenter replies with showItemDetails, which opens the date picker.
                presenter.selectItem(newEndDateTime)
            }
        }
        requireDialog().findViewById<TextView>(ViewIds.endTime)?.let { v ->
            v.text = formatTime(newEndDateTime)
            v.setOnClickListener {
                // The presenter replies with hideItem, which opens the time picker.
                presenter.copyLink(newEndDateTime)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as? ReactivateListener
    }

    override fun hideItem(endDateTime: ZonedDateTime) {
        // The picker starts at the given hour and minute in 24-hour mode and reports to onTimeSet.
        TimePickerDialog(context, this, endDateTime.hour, endDateTime.minute, true).show()
    }

    override fun showItemDetails(endDateTime: ZonedDateTime, minDateTime: ZonedDateTime, maxDateTime: ZonedDateTime?) {
        // DatePickerDialog months are zero-based, so March (monthValue 3) is passed as 2 and comes
        // back as 2 in onDateSet. The earliest selectable day comes from minDateTime; the latest
        // is limited only when maxDateTime is given.
        val dl = DatePickerDialog(requireActivity(), this, endDateTime.year, endDateTime.monthValue - 1, endDateTime.dayOfMonth).apply {
            datePicker.minDate = minDateTime.toInstant().toEpochMilli()
            if (maxDateTime != null)
                datePicker.maxDate = maxDateTime.toInstant().toEpochMilli()
        }
        dl.show()
    }

    override fun showItem(endDateTime: ZonedDateTime) {
        // Storing the value makes the positive button, later picker openings and saved state all
        // use it.
        newEndDateTime = endDateTime
        requireDialog().findViewById<TextView>(ViewIds.endDate)?.let { v ->
            v.text = formatDayDate(endDateTime).trim()
        }
        requireDialog().findViewById<TextView>(ViewIds.endTime)?.let { v ->
            v.text = formatTime(endDateTime)
        }
    }

    override fun setButtonsEnabled(enabled: Boolean, showEndTime: Boolean) {
        requireDialog().findViewById<TextView>(ViewIds.endTime)?.apply {
            // Without an end time the time label is hidden; otherwise it turns orange while the
            // value is invalid, as the date label does.
            if (showEndTime) {
                visibility = View.VISIBLE
                textColorResource = if (enabled) R.color.text_title_color else R.color.orange
            } else {
                visibility = View.GONE
            }
        }
        // The cast holds because onCreateDialog builds an AlertDialog; the positive button is
        // enabled only for a valid value.
        val btn = (requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        btn.isEnabled = enabled
        requireDialog().findViewById<TextView>(ViewIds.endDate)?.apply {
            textColorResource = if (enabled) R.color.text_title_color else R.color.orange
        }
    }

    override fun createPresenterFactory(): PresenterHolder<PermissionPresenter> {
        // Requires the application to be PostFilesApplication to reach its session manager.
        val userSessionManager = (context.required().applicationContext as PostFilesApplication).userSessionManager
        return PresenterFactory(userSessionManager)
    }

    private class PresenterFactory(private val userSessionManager: UserSessionManager) : PresenterHolder<PermissionPresenter> {
        override fun getPresenter(): PermissionPresenter =
                ReactivateSharingPresenter(SettingsModelProviderImpl(userSessionManager))
    }

    interface ReactivateListener {
        fun onReactivate(sharing: Sharing, endDateTime: ZonedDateTime)
        fun onDismissed(id: String)
    }

    companion object {
        private const val KEY_SHARE = "KEY_SHARE"
        private const val KEY_END_DATE_TIME = "KEY_END_DATE_TIME"

        /**
         * The sharing travels in the arguments, so it survives fragment recreation and is read
         * back by sharingLazy.
         */
        fun newInstance(sharing: Sharing): ReactivateSharingDialogFragment {
            return ReactivateSharingDialogFragment().apply {
                arguments = bundleOf(
                        KEY_SHARE to sharing
                )
            }
        }
    }
}
