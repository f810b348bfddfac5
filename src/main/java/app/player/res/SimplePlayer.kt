/*
 * Holds one player built by Builder and feeds it media through a factory wrapped around a
 * RoutingDataSourceFactory. That factory is set up with the registered loaders and an HTTP call
 * factory. Setting uri stops any current media and then loads the new one, so load() does nothing
 * until a uri is set. play, pause, stop and release forward straight to the held player, and no
 * playback state is tracked here.
 */
package app.player.res

import android.content.Context
import android.net.Uri
import b.c.a.a.g1.s
import b.c.a.a.x
import b.c.a.a.y
import b.c.a.a.i1.d_2
import app.player.view.source.RoutingDataSourceFactory
import okhttp3.Call
import okhttp3.OkHttpClient
import java.util.ArrayList

@Suppress("unused")
class SimplePlayer private constructor(
    exoPlayer: x,
    private val sourceFactory: s.a_2
) {

    val exoPlayer: x

    /**
     * Assigning null stops the previous media but loads nothing. Assigning a uri again, even the
     * same one, stops and then reloads it.
     */
    var uri: Uri? = null
        set(value) {
            if (field != null) {
                stop()
            }
            field = value
            if (field != null) {
                load()
            }
        }

    init {
        this.exoPlayer = exoPlayer
    }

    val isPlaying: Boolean
        get() = exoPlayer.e()

    fun pause() {
        exoPlayer.c(false)
    }

    fun play() {
        exoPlayer.c(true)
    }

    fun release() {
        exoPlayer.release()
    }

    fun stop() {
        exoPlayer.b(true)
    }

    /**
     * Reads v() into startPosition before handing the new source from sourceFactory to the player.
     * seekTo with that value is called only when autostart is true, which is how the view's
     * playback preparer calls it. With no uri, nothing happens.
     */
    fun load(autostart: Boolean = false) {
        uri?.let {
            val startPosition = exoPlayer.v()
            val source = sourceFactory.a(it)
            exoPlayer.a(source)
            if (autostart) {
                exoPlayer.seekTo(startPosition)
            }
        }
    }

    class Builder(private val context: Context) {

        private var httpFactory: Call.Factory? = null
        private val sources = ArrayList<ResourceLoader>()

        fun addSource(source: ResourceLoader): Builder {
            sources.add(source)
            return this
        }

        /**
         * This is optional, and a later call replaces the factory set earlier.
         */
        fun setHttpFactory(factory: Call.Factory): Builder {
            httpFactory = factory
            return this
        }

        fun build(): SimplePlayer {
            // Each build call creates a new player, so one Builder can produce several
            // SimplePlayer instances.
            val exoPlayer = y.a(context, d_2())
            // Loaders are kept in the order added, and the first match wins. Without an http
            // factory, OkHttpClient() is used.
            val sourceFactory = RoutingDataSourceFactory(context, sources, httpFactory ?: OkHttpClient())
            return SimplePlayer(exoPlayer, s.a_2(sourceFactory))
        }
    }
}
