package e.b.g0

import io.reactivex.Single
import io.reactivex.SingleSource

object c_2 {

    /**
     * This function zips three `Singles` and returns a `Triple` of all three
     *
     */
    fun <T1, T2, T3> a(s1: SingleSource<T1>, s2: SingleSource<T2>, s3: SingleSource<T3>): Single<Triple<T1, T2, T3>> {
        // Emits one Triple once all three succeed. An error from any source fails the result.
        return Single.zip(s1, s2, s3) { t1: T1, t2: T2, t3: T3 -> Triple(t1, t2, t3) }
    }

}
