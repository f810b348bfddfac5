/*
 * Acts as a data source that picks a concrete delegate for each opened uri and forwards reads, uri
 * queries and closing to it. On open, createDataSource tries the registered loaders first and then
 * falls back on the uri scheme. close drops the delegate, so the same instance can be opened
 * again. Opening twice without a close fails the check, and reading before open throws from
 * requireNotNull.
 */
package app.player.view.source

import android.content.Context
import android.net.Uri
import app.player.res.ResourceLoader
import b.c.a.a.c1.a.a_2
import b.c.a.a.j1.f_2
import b.c.a.a.j1.i_2
import b.c.a.a.j1.k_2
import b.c.a.a.j1.m
import b.c.a.a.j1.q
import b.c.a.a.j1.w
import b.c.a.a.j1.y
import b.c.a.a.k1.h0
import okhttp3.Call

internal class RoutingDataSource(
    private val context: Context,
    private val sources: List<ResourceLoader>,
    private val httpFactory: Call.Factory
) : k_2 {

    private var delegate: k_2? = null

    /**
     * A listener added while no delegate exists is dropped and is not passed on to later
     * delegates.
     */
    override fun a(listener: y) {
        delegate?.a(listener)
    }

    override fun a(dataSpec: m): Long {
        check(delegate == null)
        val uri = dataSpec.a
        val dataSource = createDataSource(uri)
        // The delegate is stored before its own open runs, so if that open throws, close can still
        // reach it and clear it.
        delegate = dataSource
        return dataSource.a(dataSpec)
    }

    override fun b(): Uri? {
        return delegate?.b()
    }

    override fun close() {
        try {
            delegate?.close()
        } finally {
            // Clearing in finally leaves the instance ready for the next open even when the
            // delegate's close throws.
            delegate = null
        }
    }

    override fun a(target: ByteArray, start: Int, length: Int): Int {
        val delegate = requireNotNull(delegate)
        return delegate.a(target, start, length)
    }

    // Registered loaders take precedence; otherwise the data source is chosen by the uri scheme.
    fun createDataSource(uri: Uri): k_2 {
        val source = sources.firstOrNull {
            it.exists(uri)
        }
        if (source != null) {
            return StreamDataSource(source)
        }
        val scheme = uri.scheme
        return when {
            scheme == "http" || scheme == "https" ->
                a_2(httpFactory, null, null)
            // For a uri that h0.a accepts with the path /android_asset/intro.mp4, this branch is
            // skipped and the next one picks f_2.
            h0.a(uri) && uri.path?.startsWith("/android_asset/") != true ->
                q()
            h0.a(uri) || scheme == "asset" ->
                f_2(context)
            scheme == "content" ->
                i_2(context)
            scheme == "rawresource" ->
                w(context)
            else ->
                throw IllegalStateException("Cannot handle uri: $uri")
        }
    }
}
