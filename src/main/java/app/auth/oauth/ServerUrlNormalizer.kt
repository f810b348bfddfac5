/*
 * Turns user input into a base server URL and rejects blank input with IllegalArgumentException.
 */
package app.auth.oauth

import app.connect.domain.Normalizer
import app.http.HttpUtils

class ServerUrlNormalizer(private val useHttps: Boolean) : Normalizer {

    @Throws(IllegalArgumentException::class)
    override fun normalize(server: String): String {
        if (server.isBlank()) {
            throw IllegalArgumentException("Blank server url")
        }
        // removeSuffix strips only one trailing slash, so a built URL ending in "//" keeps one
        // slash.
        return HttpUtils.buildUrl(useHttps, server)
            .removeSuffix("/")
    }
}
