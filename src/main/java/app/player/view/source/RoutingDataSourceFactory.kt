package app.player.view.source

import android.content.Context
import app.player.res.ResourceLoader
import b.c.a.a.j1.k_2
import okhttp3.Call

/**
 * Player data source factory: every source it makes routes each opened uri to the loader, file,
 * asset, content, raw resource or http source that serves it (see [RoutingDataSource]).
 */
internal class RoutingDataSourceFactory(
    private val context: Context,
    private val sources: List<ResourceLoader>,
    private val httpFactory: Call.Factory
) : k_2.a_2 {

    override fun a(): k_2 = RoutingDataSource(context, sources, httpFactory)
}
