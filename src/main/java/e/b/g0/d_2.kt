@file:JvmName("d_2")

package e.b.g0

import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * This function zips two `Singles` and returns a `Pair` of both
 *
 */
fun <T, U> Single<T>.a(other: SingleSource<U>): Single<Pair<T, U>> {
    // The receiver's value comes first in the Pair. Either source failing fails the result.
    return zipWith(other) { t: T, u: U -> Pair(t, u) }
}
