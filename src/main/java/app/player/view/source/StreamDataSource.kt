/*
 * Serves bytes for one uri from a ResourceLoader's stream and ignores the listener. On open it
 * asks the loader for a stream, skips ahead by dataSpec.e, and keeps the stream for reads until
 * close.
 */
package app.player.view.source

import android.net.Uri
import app.player.res.ResourceLoader
import b.c.a.a.j1.k_2
import b.c.a.a.j1.m
import b.c.a.a.j1.y
import java.io.InputStream

internal class StreamDataSource(private val source: ResourceLoader) : k_2 {

    private var uri: Uri? = null
    private var stream: InputStream? = null

    override fun a(listener: y) = Unit

    override fun a(dataSpec: m): Long {
        val uri = dataSpec.a
        // The loader must still claim the uri at open time; otherwise check throws
        // IllegalStateException.
        check(source.exists(uri))
        val stream = source.open(uri)
        stream.skip(dataSpec.e)
        this.stream = stream
        this.uri = uri
        return dataSpec.f
    }

    override fun b(): Uri? {
        return uri
    }

    override fun close() {
        // uri is cleared first and stream is cleared in finally, so both end up null even if
        // closing the stream throws.
        uri = null
        try {
            stream?.close()
        } finally {
            stream = null
        }
    }

    override fun a(target: ByteArray, start: Int, length: Int): Int {
        val stream = requireNotNull(stream)
        val count = stream.read(target, start, length)
        return if (count == -1) -1 else count
    }
}
