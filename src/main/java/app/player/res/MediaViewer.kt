/*
 * Wraps a PlayerView and one action button, both inflated from a single layout, and exposes the
 * button's icon, visibility, description and click listener as properties. Assigning player
 * detaches the previous player from the view and then attaches the new SimplePlayer's exoPlayer.
 * The view's playback preparer calls back into whichever player is current, so it can reload and
 * start. Child views are looked up by id on every access, which is why the layout must be inflated
 * in init before any of these properties is used.
 */
package app.player.res

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import b.c.a.a.k1.k_2
import b.c.a.a.w
import com.google.android.exoplayer2.ui.PlayerView

class MediaViewer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Setting null only clears the view's player. Setting the same player again detaches it and
     * then attaches it again.
     */
    var player: SimplePlayer? = null
        set(value) {
            if (field != null) {
                exoPlayerView.player = null
            }
            field = value
            field?.let {
                exoPlayerView.player = it.exoPlayer
            }
        }

    init {
        inflate(context, LayoutIds.vizu_media_viewer, this)
        // The lambda reads player when it runs, not when it is set. It reloads whichever player is
        // assigned at that moment and does nothing while player is null.
        exoPlayerView.setPlaybackPreparer { player?.load(true) }
    }

    var actionContentDescription: CharSequence?
        get() = action.contentDescription
        set(value) {
            action.contentDescription = value
        }

    var showAction: Boolean
        get() {
            return action.visibility == View.VISIBLE
        }
        set(value) {
            // Hidden means GONE, so the button takes no layout space. A button that is INVISIBLE
            // also reads as false.
            action.visibility = if (value) View.VISIBLE else View.GONE
        }

    fun setActionImageResource(resId: Int) {
        action.setImageResource(resId)
    }

    fun setErrorMessageProvider(provider: (Throwable) -> String) {
        exoPlayerView.setErrorMessageProvider(ErrorMessageAdapter<RuntimeException>(provider))
    }

    fun setOnActionClickListener(listener: OnClickListener?) {
        action.setOnClickListener(listener)
    }

    var defaultArtwork: Drawable?
        get() = exoPlayerView.defaultArtwork
        set(value) {
            exoPlayerView.setDefaultArtwork(value)
        }

    /**
     * This is found with findViewById on each read rather than cached.
     */
    private val action: ImageButton
        get() = findViewById(ViewIds.action)

    private val exoPlayerView: PlayerView
        get() = findViewById(ViewIds.exoPlayerView)

    // Reports every playback error with code 0 and the provider's message.
    private class ErrorMessageAdapter<T : Throwable>(private val provider: (Throwable) -> String) : k_2<w> {
        override fun a(error: w): Pair<Int, String> {
            return Pair.create(0, provider(error))
        }
    }
}
