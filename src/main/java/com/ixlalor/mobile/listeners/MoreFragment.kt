/*
 * Screen for the "more" tab: a menu list, the signed-in user's name, email and avatar, and a
 * storage quota bar. The fragment is the result view for a MenuPresenter built over the
 * application's userSessionManager. onStart asks the presenter to load the menu, user and quota,
 * and the results come back through the show and hide callbacks. Row taps go to
 * presenter.selectMenuItem. Navigation, logout, help, the security prompts and developer settings
 * are passed on to the host activity, but only when that activity implements MoreView.
 */
package com.ixlalor.mobile.listeners

import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.amulyakhare.textdrawable.TextDrawable
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.PostFilesApplication
import com.ixlalor.mobile.ViewIds
import com.ixlalor.mobile.base.PresenterHolder
import com.ixlalor.mobile.base.PresenterViewFragment
import com.ixlalor.mobile.util.getColorCompat
import com.ixlalor.mobile.util.required
import org.jetbrains.anko.dip

class MoreFragment : PresenterViewFragment<MenuView, MenuResultView>(), MenuResultView {

    /**
     * Time of the previous tap on the user info block, in milliseconds, used to detect five quick
     * taps.
     */
    private var lastTapTime: Long = 0
    private var tapCount: Int = 0
    /**
     * Created in onActivityCreated. Until then it is null, and showMenuItems does nothing.
     */
    private var adapter: MoreAdapter? = null

    companion object MoreFragmentFactory {

    }

    /**
     * The host activity implements this interface to receive navigation. If it does not, listener
     * stays null and these requests are silently dropped.
     */
    interface MoreView {
        fun onDeveloperSettingsRequested()
        fun onLogout()
        fun onSecurityCodeRequired(item: MenuItem2)
        fun onFingerprintRequired(item: MenuItem2)
        fun onItemClick(item: MenuItem2)
        fun onHelp()
    }

    private var listener: MoreView? = null

    override fun createPresenterFactory(): PresenterHolder<MenuView> {
        // The application context must be a PostFilesApplication, because the data provider reads
        // its userSessionManager.
        return MorePresenterFactory(MenuDataProviderImpl((context.required().applicationContext as PostFilesApplication).userSessionManager))
    }

    class MorePresenterFactory(private val manager: MenuDataProvider) : PresenterHolder<MenuView> {
        override fun getPresenter(): MenuView = MenuPresenter(manager)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves listener null when the activity does not implement MoreView.
        listener = activity as? MoreFragment.MoreView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun showMenuItems(items: List<MenuItem2>) {
        with(adapter) {
            this?.setItems(items)
        }
    }

    override fun showQuota(used: Long, total: Long) {
        requireView().findViewById<TextView>(ViewIds.storageMax).text =
            Formatter.formatFileSize(context, total)
        // Available space is total minus used, formatted as a human-readable size.
        requireView().findViewById<TextView>(ViewIds.storageAvailable).text = getString(
            R.string.storage_available,
            Formatter.formatFileSize(context, total - used)
        )
        requireView().findViewById<TextView>(ViewIds.storageUsed).text = getString(
            R.string.storage_used,
            Formatter.formatFileSize(context, used)
        )

        // Integer percentage, truncated. For example, 750 MB used of 1000 MB gives 75, and 999 of
        // 1000 gives 99. total must be non-zero, because Long division by zero throws.
        val percent = used * 100 / total
        requireView()
            .findViewById<View>(ViewIds.storage)
            .findViewById<ProgressBar>(ViewIds.storageProgress).progress = percent.toInt()
    }

    override fun hideQuota() {
        // Hides the whole storage block, not just the progress bar.
        requireView().findViewById<View>(ViewIds.storage).visibility = View.GONE
    }

    override fun showDeveloperSettings() {
        listener?.onDeveloperSettingsRequested()
    }

    override fun showSecurityCodePrompt(item: MenuItem2) {
        listener?.onSecurityCodeRequired(item)
    }

    override fun showFingerprintPrompt(item: MenuItem2) {
        listener?.onFingerprintRequired(item)
    }

    override fun onStart() {
        super.onStart()

        // These loads run on every start, so the data is fetched again each time the screen
        // becomes visible.
        presenter.loadMenu()
        presenter.loadUser()
        presenter.loadQuota()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        with(requireView().findViewById<Toolbar>(ViewIds.toolbar)) {
            this.title = getString(R.string.more)
            clearNavigation(this)
        }

        // The view the adapter passes in is ignored; only the tapped item goes to the presenter.
        adapter = MoreAdapter { _, item ->
            presenter.selectMenuItem(item)
        }

        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).run {
            setHasFixedSize(true)
            // The qualified this@MoreFragment is needed because inside run the bare name adapter
            // refers to the RecyclerView's own adapter property.
            adapter = this@MoreFragment.adapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        setupUserInfoTap()
    }

    // Five quick taps on the user info block ask the presenter for the hidden action
    private fun setupUserInfoTap() =
        with(requireView().findViewById<View>(ViewIds.userInfo)) {
            this.setOnClickListener(
                ClickListenerAdapter {
                    // A gap of more than 500 ms restarts the count, so each tap must follow the
                    // last within half a second. For example, taps at 0, 300, 600, 900 and 1200 ms
                    // trigger the request, but a 600 ms pause makes that tap count as 1 again.
                    if (System.currentTimeMillis() - lastTapTime > 500) {
                        tapCount = 0
                    }

                    lastTapTime = System.currentTimeMillis()
                    tapCount++
                    if (tapCount == 5) {
                        presenter.requestDeveloperSettings()
                        // Resetting means another full run of five taps is needed to trigger
                        // again.
                        tapCount = 0
                    }
                }
            )
        }

    override fun showUserInfo(name: String, email: String, initials: String) {
        requireView()
            .findViewById<View>(ViewIds.userInfo)
            .apply {
                this.findViewById<TextView>(ViewIds.username).text = name
                this.findViewById<TextView>(ViewIds.email).text = email

                // Blank initials (empty or only whitespace) fall back to a generic user icon
                // tinted with the secondary color. Otherwise the avatar is a round text drawable
                // with the initials upper-cased and bold, at 26dp, on the avatar background color.
                if (initials.isBlank()) {
                    this.findViewById<ImageView>(ViewIds.user).setImageResource(R.drawable.ic_user_black_24dp)
                    this.findViewById<ImageView>(ViewIds.user).setColorFilter(context.getColorCompat(R.color.color_secondary))
                } else {
                    this.findViewById<ImageView>(ViewIds.user).setImageDrawable(
                        TextDrawable.builder()
                            .beginConfig()
                            .apply {
                                fontSize(context.dip(26))
                                toUpperCase()
                                bold()
                            }
                            .endConfig()
                            .buildRound(
                                initials,
                                context.getColorCompat(R.color.avatar_background_color)
                            )
                    )
                }
            }
    }

    override fun navigateTo(item: MenuItem2) {
        // LOGOUT and HELP get their own callbacks, and every other item goes through onItemClick.
        if (item == MenuItem2.LOGOUT) {
            listener?.onLogout()
        } else if (item == MenuItem2.HELP) {
            listener?.onHelp()
        } else {
            listener?.onItemClick(item)
        }
    }

    override fun onDetach() {
        // Clearing the listener stops later presenter callbacks from reaching an activity the
        // fragment has left.
        listener = null
        super.onDetach()
    }
}
