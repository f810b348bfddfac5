/*
 * Collects dialog settings through chained calls and turns them into an AlertDialog whose content
 * is the ui_dialog_skeleton layout. create inflates that layout, fills its subtitle, input rows,
 * buttons and checkbox from the stored settings, then wraps it in the AlertDialog. The dialog is
 * kept only through a weak reference, which create reuses and which every click listener reads to
 * pass the dialog to the caller's callback. A button whose action is null dismisses the dialog,
 * while a supplied action must dismiss it itself.
 */
package app.dialog.builder

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.R
import app.res.StringIds
import app.res.ViewIds
import app.text.TextWatcherKt.watchTextChanges
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import java.lang.ref.WeakReference

class DialogBuilder(private val context: Context) {

    /**
     * Set at the end of create and read by every listener. Being weak, it does not keep the dialog
     * alive: once the dialog is no longer strongly referenced elsewhere this yields null, and its
     * buttons and checkbox then do nothing.
     */
    private var dialogRef: WeakReference<Dialog>? = null

    private var title: String? = null

    private var message: String? = null

    /**
     * Null leaves the checkbox untouched by create; the same holds for the three button settings
     * below.
     */
    private var checkBoxOption: CheckBoxOption? = null

    private var positiveButton: ButtonAction? = null

    private var negativeButton: ButtonAction? = null

    private var neutralButton: ButtonAction? = null

    private val inputFields = ArrayList<InputField>()

    private var cancelable: Boolean = true

    /**
     * When true, the positive button is disabled as soon as it is pressed, so a second tap cannot
     * run the action twice. It stays disabled until something re-enables it, such as setting
     * isLoading to false.
     */
    private var disableOnClick = true

    /**
     * When true, create asks the dialog window to show the soft keyboard.
     */
    private var adjustSoftInput = true


    fun title(titleRes: Int): DialogBuilder {
        this.title = context.getString(titleRes)
        return this
    }

    /**
     * Without a listener the button only dismisses the dialog; with one, the listener decides
     * whether to dismiss it.
     */
    fun positiveButton(
        textRes: Int = StringIds.ui_validate,
        listener: ((dialog: Dialog) -> Unit)? = null
    ): DialogBuilder {
        this.positiveButton = ButtonAction(context.getString(textRes), listener)
        return this
    }

    fun negativeButton(
        textRes: Int = StringIds.ui_cancel,
        listener: ((dialog: Dialog) -> Unit)? = null
    ): DialogBuilder {
        this.negativeButton = ButtonAction(context.getString(textRes), listener)
        return this
    }

    fun message(messageRes: Int): DialogBuilder {
        this.message = context.getString(messageRes)
        return this
    }

    fun message(message: String?): DialogBuilder {
        this.message = message
        return this
    }

    /**
     * Stored as the neutral button but shown on the view with id extraBtn.
     */
    fun extraButton(textRes: Int, listener: ((dialog: Dialog) -> Unit)?): DialogBuilder {
        this.neutralButton = ButtonAction(context.getString(textRes), listener)
        return this
    }

    fun cancelable(cancelable: Boolean): DialogBuilder {
        this.cancelable = cancelable
        return this
    }

    /**
     * The listener runs on every change of the checked state and receives the checkbox itself
     * along with the dialog.
     */
    fun checkBox(textRes: Int, listener: (dialog: Dialog, checkbox: CheckBox) -> Unit): DialogBuilder {
        this.checkBoxOption = CheckBoxOption(context.getString(textRes), listener)
        return this
    }

    /**
     * @param labelRes Resource id of the label.
     * @param errorClearable If true the error message of the [TextInputLayout] linked to this [InputField] will be cleared on user input.
     * @param inputType Set to [InputType.TYPE_TEXT_VARIATION_PASSWORD] to let the user toggle the visibility of the password.
     * @param selectionEnd When [text] is set, the characters from index 0 up to this index are selected.
     */
    fun addInputField(
        labelRes: Int,
        errorClearable: Boolean = true,
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        text: String? = null,
        selectionEnd: Int = 0
    ): DialogBuilder {
        // Fields keep the order in which they are added; that order decides which field gets
        // focus, which keyboard action each shows and each editor's id.
        inputFields.add(InputField(labelRes, errorClearable, inputType, text, selectionEnd))
        return this
    }

    /**
     * Returns the dialog built by this instance, reusing the previous one while it is still referenced.
     * The listeners added to the buttons and checkbox receive the dialog as argument.
     */
    @SuppressLint("InflateParams")
    fun create(): Dialog {
        // A dialog that is still referenced is returned without rebinding, so settings changed
        // after the first create are ignored until it is gone.
        dialogRef?.get()?.let { return it }

        val inflater = LayoutInflater.from(context)

        // No parent is passed, which is what the InflateParams suppression covers; setView
        // attaches the view below.
        val rootView = inflater.inflate(R.layout.ui_dialog_skeleton, null)

        // The listeners set by these steps read dialogRef only when clicked, so they find the
        // dialog once create has stored it.
        bindSubtitle(rootView)
        bindInputFields(rootView)
        bindButtons(rootView)
        bindNeutralButton(rootView)
        bindCheckBox(rootView)

        val alertDialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(rootView)
            .setCancelable(this.cancelable)
            .create()

        if (adjustSoftInput) {
            // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window gets focus, which
            // pairs with the focus requested on the first input field.
            alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }

        val dialog = alertDialog

        this.dialogRef = WeakReference(dialog)

        return dialog
    }

    private fun bindSubtitle(rootView: View) {
        // The subtitle is made visible only when a message was given; a null message leaves it as
        // the layout defines it.
        message?.let {valMessage ->
            rootView.findViewById<TextView>(ViewIds.subtitle).apply {
                visibility = View.VISIBLE
                rootView.findViewById<TextView>(ViewIds.subtitle).text = valMessage
            }
        }
    }

    private fun bindInputFields(rootView: View) {
        if (inputFields.isEmpty()) {
            return
        }

        val inflater = LayoutInflater.from(context)

        val container = rootView.findViewById<LinearLayout>(ViewIds.textInputLayoutsContainer)
        container.visibility = View.VISIBLE

        inputFields.forEachIndexed { i, inputField ->
            val inputIndex = i

            // Inflating with a parent attaches the new row to the container and returns the
            // container itself, so the lookup below searches every row. It finds the new row only
            // because the end of this loop gives each earlier row's layout a different id.
            val inflatedView =
                inflater.inflate(R.layout.ui_dialog_text_input_layout, rootView.findViewById(ViewIds.textInputLayoutsContainer))

            val layout = inflatedView.findViewById<TextInputLayout>(ViewIds.inputLayout)

            layout.editText?.also { editText ->
                if (i == 0) { // Focus on first input
                    editText.requestFocus()
                }
                // The last field shows "done" on the keyboard, the others "next"
                editText.imeOptions = if (i == inputFields.size - 1) {
                    EditorInfo.IME_ACTION_DONE
                } else {
                    EditorInfo.IME_ACTION_NEXT
                }

                // A type with no class bits gets TYPE_CLASS_TEXT added: the bare
                // TYPE_TEXT_VARIATION_PASSWORD (0x80) becomes 0x81, a text password. A type that
                // already names a class is kept as it is.
                editText.inputType = if ((inputField.inputType and InputType.TYPE_MASK_CLASS) == 0) {
                    inputField.inputType or InputType.TYPE_CLASS_TEXT
                } else {
                    inputField.inputType
                }
                // "Done" on the keyboard acts like the positive button
                editText.setOnEditorActionListener { editTextView, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // The positive button view is used even when no positive button was set;
                        // its action is then null, so onPositiveClick dismisses the dialog.
                        rootView.findViewById<View>(ViewIds.dialogButtons).findViewById<MaterialButton>(ViewIds.positiveBtn).let { positiveBtn ->
                            onPositiveClick(positiveBtn)
                        }
                        true
                    } else {
                        false
                    }
                }
                inputField.text?.also { text ->
                    editText.setText(text)
                    // selectionEnd must not exceed the text length, since setSelection throws
                    // otherwise; 0 or less keeps the default cursor.
                    if (inputField.selectionEnd > 0) {
                        editText.setSelection(0, inputField.selectionEnd)
                    }
                }


            }
            layout.apply {
                hint = context.getString(inputField.labelRes)
                // Any edit clears the error, so a validation message set by the caller disappears
                // as soon as the user types.
                if (inputField.errorClearable) {
                    editText?.let { watchTextChanges(it) { textChangedAdapter ->
                        textChangedAdapter.setAfterTextChangedListener {
                            layout.isErrorEnabled = false
                            layout.error = null
                        }
                    } }
                }
                // This compares the whole type, so only the bare password variation gets the
                // toggle; a type already combined with TYPE_CLASS_TEXT (0x81) does not.
                if (inputField.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    isPasswordVisibilityToggleEnabled = true
                }
            }

            // Renaming the row keeps the next iteration's lookup from finding it again. The editor
            // takes its position in inputFields as id, so the first field gets id 0.
            layout.id = inputField.labelRes
            layout.editText?.id = inputIndex
        }
    }

    private fun bindNeutralButton(rootView: View) {
        neutralButton?.let {valNeutralButton ->
            rootView.findViewById<MaterialButton>(ViewIds.extraBtn).apply {
                visibility = View.VISIBLE
                text = valNeutralButton.text
                setOnClickListener {
                    // With no action the extra button dismisses the dialog; otherwise the action
                    // runs and the dialog stays open unless the action dismisses it.
                    dialogRef?.get()?.let { dialog ->
                        valNeutralButton.action?.invoke(dialog) ?: dialog.dismiss()
                    }
                }
            }
        }
    }

    private fun bindCheckBox(rootView: View) {
        checkBoxOption?.let {valCheckboxOption ->
            rootView.findViewById<CheckBox>(ViewIds.checkbox).apply {
                visibility = View.VISIBLE
                text = valCheckboxOption.text
                // Both listener arguments are ignored; the callback gets this CheckBox, whose
                // isChecked already holds the new state.
                setOnCheckedChangeListener { _, _ ->
                    dialogRef?.get()?.let { dialog ->
                        valCheckboxOption.action.invoke(dialog, this)
                    }
                }
            }
        }
    }

    private fun bindButtons(rootView: View) {
        val buttons = rootView.findViewById<View>(ViewIds.dialogButtons)
        positiveButton?.let { valPositiveButton ->
            buttons.findViewById<MaterialButton>(ViewIds.positiveBtn).apply {
                // The cast holds because the clicked view passed in is this MaterialButton.
                setOnClickListener { onPositiveClick(it as MaterialButton) }
                text = valPositiveButton.text
                visibility = View.VISIBLE
            }
        }

        negativeButton?.let { valNegativeButton ->
            buttons.findViewById<MaterialButton>(ViewIds.negativeBtn).apply {
                setOnClickListener {
                    // Same rule as the extra button: no action dismisses, a given action decides
                    // for itself.
                    dialogRef?.get()?.let { dialog ->
                        valNegativeButton.action?.invoke(dialog) ?: dialog.dismiss()
                    }
                }
                text = valNegativeButton.text
                visibility = View.VISIBLE
            }
        }
    }

    private fun onPositiveClick(button: Button) {
        if (disableOnClick) {
            // The button stays disabled after the action returns; setting isLoading to false
            // enables it again.
            button.isEnabled = false
        }
        dialogRef?.get()?.let { dialog ->
            positiveButton?.action?.invoke(dialog) ?: dialog.dismiss()
        }
    }

    private class CheckBoxOption(
        val text: String,
        val action: (dialog: Dialog, checkbox: CheckBox) -> Unit
    )

    /**
     * A null action means the button just dismisses the dialog.
     */
    private class ButtonAction(val text: String, val action: ((dialog: Dialog) -> Unit)?)

    private class InputField(
        val labelRes: Int,
        val errorClearable: Boolean,
        val inputType: Int,
        val text: String?,
        val selectionEnd: Int
    )

}
