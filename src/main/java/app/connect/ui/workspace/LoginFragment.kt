/*
 * A login screen that takes a workspace name and an optional server, hands them to a presenter and
 * shows the presenter's callbacks in its views. onAttach casts the host activity to three roles,
 * and onActivityCreated reads the session from the arguments. It then builds the auth client, the
 * factory and the SyncPresenter, attaches itself, wires the listeners and registers a global
 * layout listener. attemptLogin disables the login button and calls presenter.showWorkspace. Only
 * showErrorMessage or showServerDetails make the button clickable again. onDestroyView detaches
 * the presenter and removes the layout listener, and onDetach drops the activity references.
 */
package app.connect.ui.workspace

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.ixlalor.malakoff.mytransfert.R
import app.auth.PublicAuthClient
import app.auth.RemoteStore
import app.settings.store.HistoryStore
import app.settings.store.Reconnectable
import app.connect.ui.LoginView
import app.connect.ui.LoginSession
import app.text.hideKeyboard
import app.text.isNetworkConnected
import com.ixlalor.mobile.util.required
import app.text.setOnTextChanged
import app.text.showShortToast
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout

/**
 * Login screen where the user enters a workspace and, optionally, a server.
 */
internal open class LoginFragment : Fragment(), WorkspaceScreen {

    /**
     * Host activity seen as LoginView; it is null after onDetach, so the safe calls in
     * showServerDetails and the progress methods then do nothing.
     */
    private var loginListener: LoginView? = null
    /**
     * Passed through required() to both the factory and the presenter in onActivityCreated.
     */
    private var historyProvider: HistoryStore? = null
    /**
     * Its isRetrying flag decides whether the help button shows, and its reconnect runs when the
     * button is clicked.
     */
    private var helpListener: Reconnectable? = null
    /**
     * Set in onActivityCreated from the "session" argument; any use before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginSession: LoginSession
    private lateinit var restClient: RemoteStore
    private lateinit var presenter: WorkspaceView

    /**
     * Resolved on first use, which is when the listener is added in onActivityCreated; the same
     * root is used again when the listener is removed.
     */
    private val rootView by lazy { requireActivity().findViewById<View>(android.R.id.content).rootView }

    /**
     * Lazy so that one listener instance exists, because removeOnGlobalLayoutListener only removes
     * the exact object that was added.
     */
    private val layoutListener by lazy {
        ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            rootView.getWindowVisibleDisplayFrame(r)
            val screenHeight = rootView.height
            // Screen height below the visible frame. Example: height 2000 and visible bottom 1200
            // give 800, above 300 (0.15 × 2000), so the keyboard counts as open; a bottom of 1950
            // gives 50, so it counts as closed.
            val keypadHeight = screenHeight - r.bottom

            if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                // keyboard is opened
                requireView().findViewById<FloatingActionButton>(R.id.helpButton).visibility = View.GONE
            } else {
                // keyboard is closed - show help button only if it is hidden and we should show it
                if (requireView().findViewById<FloatingActionButton>(R.id.helpButton).visibility != View.VISIBLE) {
                    // Runs only while the button is not visible, so repeated layout passes with
                    // the keyboard closed do not restart the fade.
                    requireView().findViewById<FloatingActionButton>(R.id.helpButton).visibility = if (shouldShowHelp()) View.VISIBLE else View.GONE

                    // animate button appearance
                    if (requireView().findViewById<FloatingActionButton>(R.id.helpButton).visibility == View.VISIBLE) {
                        fadeInHelpButton()
                    }
                }
            }
        }
    }

    /**
     * Alpha is reset to 0 first, so each fade runs from fully transparent to opaque over 300 ms.
     */
    private fun fadeInHelpButton() {
        val helpBtn = requireView().findViewById<FloatingActionButton>(R.id.helpButton)
        helpBtn.alpha = 0f
        helpBtn.animate()
            .alpha(1f)
            .setDuration(300)
            .start()
    }

    /**
     * False when the fragment is detached (listener null) or when the host is not retrying.
     */
    private fun shouldShowHelp() = helpListener != null && helpListener!!.isRetrying

    private fun setupListeners() {
        requireView().findViewById<View>(R.id.advancedSettings).setOnClickListener {
            // show/hide server editText and animate the arrow
            val serverTextLayout = requireView().findViewById<TextInputLayout>(
                R.id.serverTextLayout
            )
            // Toggles the server field; the arrow then turns to -180° when the field is shown and
            // back to 0° when it is hidden.
            serverTextLayout.visibility = if (serverTextLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            requireView().findViewById<ImageView>(R.id.advancedSettingsArrow)
                .animate()
                .rotation(if (serverTextLayout.visibility == View.VISIBLE) -180f else 0f)
                .start()
        }

        requireView().findViewById<AutoCompleteTextView>(R.id.serverEditText)
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // validate form
                    attemptLogin()
                    // Returning true consumes the Done action after starting the login.
                    return@setOnEditorActionListener true
                }
                // Other IME actions fall through to default handling.
                false
            }
        val serverEditText = requireView().findViewById<AutoCompleteTextView>(R.id.serverEditText)
        serverEditText.setOnTouchListener { _, _ ->
            requireView().findViewById<AutoCompleteTextView>(R.id.serverEditText).postDelayed({
                requireView().findViewById<AutoCompleteTextView>(R.id.serverEditText).showDropDown()
            }, 100)
            // Returning false leaves the touch unconsumed, so the field still handles focus and
            // cursor placement.
            false
        }
        val workspaceEditText = requireView().findViewById<AutoCompleteTextView>(R.id.workspaceEditText)
        workspaceEditText.setOnTouchListener { _, _ ->
            requireView().findViewById<AutoCompleteTextView>(R.id.workspaceEditText).showDropDown()
            false
        }

        // Typing in either field clears only that field's error.
        workspaceEditText.setOnTextChanged {
            requireView().findViewById<TextInputLayout>(R.id.workspaceTextLayout).error = null
        }

        serverEditText.setOnTextChanged {
            requireView().findViewById<TextInputLayout>(R.id.serverTextLayout).error = null
        }

        requireView().findViewById<MaterialButton>(R.id.loginButton).setOnClickListener {
            attemptLogin()
        }

        // show help button on retrying mode
        requireView().findViewById<FloatingActionButton>(R.id.helpButton).visibility = if (shouldShowHelp()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Calls reconnect on the host; after onDetach the safe call does nothing.
        requireView().findViewById<FloatingActionButton>(R.id.helpButton).setOnClickListener {
            helpListener?.reconnect()
        }
    }

    /**
     * Hides the keyboard, checks connectivity, clears both errors, locks the button, resolves the
     * server and asks the presenter to look up the workspace.
     */
    private fun attemptLogin() {
        // Hide keyboard
        activity?.hideKeyboard()

        // Check if internet is available
        if (context?.isNetworkConnected() == false) {
            // Returns before the button is locked, so it stays clickable; a null context gives
            // null rather than false, so the check passes.
            showShortToast(R.string.ui_err_no_internet)
            return
        }

        requireView().findViewById<TextInputLayout>(R.id.workspaceTextLayout).error = null
        requireView().findViewById<TextInputLayout>(R.id.serverTextLayout).error = null

        val loginBtn = requireView().findViewById<MaterialButton>(R.id.loginButton)
        // Stays unclickable until the presenter reports an error or server details.
        loginBtn.isClickable = false

        // Sent exactly as typed, without trimming.
        val workspace = requireView().findViewById<AutoCompleteTextView>(R.id.workspaceEditText).text.toString()
        // Empty or whitespace-only input falls back to the session's default server.
        val server = if (requireView().findViewById<AutoCompleteTextView>(R.id.serverEditText).text.isBlank()) {
            loginSession.defaultServer
        } else {
            requireView().findViewById<AutoCompleteTextView>(R.id.serverEditText).text.toString()
        }

        presenter.showWorkspace(server, workspace)
    }

    override fun showLoading() {
        requireView().findViewById<LinearLayout>(R.id.serverLayout).visibility = View.GONE
    }

    override fun hideLoading() {
        requireView().findViewById<AutoCompleteTextView>(R.id.workspaceEditText).visibility = View.VISIBLE
    }

    /**
     * The default server is shown as an empty field, which attemptLogin maps back to the default,
     * so the two stay consistent.
     */
    override fun showWarning(server: String) {
        if (server == loginSession.defaultServer) {
            requireView().findViewById<AutoCompleteTextView>(R.id.serverEditText).setText("")
        } else {
            requireView().findViewById<AutoCompleteTextView>(R.id.serverEditText).setText(server)
            // Puts the cursor after the inserted text.
            requireView().findViewById<AutoCompleteTextView>(R.id.serverEditText).setSelection(server.length)
        }
    }

    override fun onRetry() {
        requireView().findViewById<LinearLayout>(R.id.serverLayout).visibility = View.VISIBLE
    }

    override fun onSelect(serverName: String) {
        // Fills the workspace field with the chosen name and puts the cursor at its end.
        requireView().findViewById<AutoCompleteTextView>(R.id.workspaceEditText).setText(serverName)
        requireView().findViewById<AutoCompleteTextView>(R.id.workspaceEditText).setSelection(serverName.length)
    }

    override fun onDismiss() {
        requireView().findViewById<AutoCompleteTextView>(R.id.workspaceEditText).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached before the view goes away, so later callbacks do not reach a
        // destroyed view.
        presenter.detach()

        // unbind layout listener
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun onDetach() {
        super.onDetach()
        loginListener = null
        historyProvider = null
        helpListener = null
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen resumes, the presenter is asked to hide everything.
        presenter.hideAll()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast throws ClassCastException unless the host activity implements LoginView,
        // HistoryStore and Reconnectable.
        loginListener = activity as LoginView
        historyProvider = activity as HistoryStore
        helpListener = activity as Reconnectable
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws IllegalStateException when the fragment was not created with a "session"
        // argument, as newInstance provides.
        loginSession = checkNotNull(arguments?.getParcelable<LoginSession>("session"))
        restClient = PublicAuthClient(loginSession.debug)

        val factory = WorkspaceScreenFactoryImpl(restClient, loginSession, historyProvider.required())
        presenter = SyncPresenter(factory, historyProvider.required())
        presenter.attach(this)

        // The view exists here because onCreateView runs before onActivityCreated, which
        // requireView inside setupListeners needs.
        setupListeners()

        // bind layout listener
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.ui_fragment_login_workspace, container, false)


    /**
     * Replaces both suggestion lists; the touch listeners open these adapters' dropdowns.
     */
    override fun showWorkspaces(workspaces: List<String>, servers: List<String>) {
        requireView().findViewById<AutoCompleteTextView>(R.id.workspaceEditText).setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, workspaces)
        )
        requireView().findViewById<AutoCompleteTextView>(R.id.serverEditText).setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, servers)
        )
    }

    override fun showErrorMessage(error: ErrorKind) {
        // Both errors are cleared first, so only the field named by this error shows a message.
        requireView().findViewById<TextInputLayout>(R.id.workspaceTextLayout).error = null
        requireView().findViewById<TextInputLayout>(R.id.serverTextLayout).error = null
        val field = when (error.field) {
            ErrorKind.ErrorField.WORKSPACE -> requireView().findViewById<TextInputLayout>(R.id.workspaceTextLayout)
            ErrorKind.ErrorField.SERVER -> {
                // When the server field is hidden, clicking advancedSettings from code shows it
                // and turns the arrow, so the error is visible.
                if (requireView().findViewById<TextInputLayout>(R.id.serverTextLayout).visibility != View.VISIBLE) {
                    requireView().findViewById<LinearLayout>(R.id.advancedSettings)
                        .callOnClick() // show server advanced settings
                }
                requireView().findViewById<TextInputLayout>(R.id.serverTextLayout)
            }
        }
        field.error = getString(error.messageRes)
        // Unlocks the button that attemptLogin disabled.
        requireView().findViewById<MaterialButton>(R.id.loginButton).isClickable = true
    }

    override fun showServerDetails(serverName: String, serverUrl: String) {
        // Success path: unlocks the button and hands the server name and URL to the host.
        requireView().findViewById<MaterialButton>(R.id.loginButton).isClickable = true
        loginListener?.showLogin(serverName, serverUrl)
    }

    override fun showProgress() {
        loginListener?.showProgress()
    }

    override fun hideProgress() {
        loginListener?.hideProgress()
    }

    companion object Factory {

        /**
         * Stores the session under "session", the key onActivityCreated reads back.
         */
        fun newInstance(session: LoginSession): LoginFragment {
            return LoginFragment().apply {
                arguments = bundleOf("session" to session)
            }
        }
    }
}
