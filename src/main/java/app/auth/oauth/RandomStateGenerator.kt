/*
 * Produces a random OAuth state from 32 SecureRandom seed bytes encoded as URL-safe Base64, which
 * is 44 characters with padding.
 */
package app.auth.oauth

import app.connect.domain.StateProvider
import okio.ByteString
import java.security.SecureRandom

internal class RandomStateGenerator : StateProvider {

    override fun execute(): String {
        val random = SecureRandom().run {
            generateSeed(32)
        }
        return ByteString
            .of(*random)
            .base64Url()
    }
}
