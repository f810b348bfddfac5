package e.b.g0

import io.reactivex.Observable

object b_2 {

    /**
     * This function combines two `Observables` and returns a `Pair` of both
     *
     */
    fun <T1, T2> a(m1: Observable<T1>, m2: Observable<T2>): Observable<Pair<T1, T2>> {
        // Emits only after both have emitted, then pairs each new value with the other's latest.
        return Observable.combineLatest(m1, m2) { t1: T1, t2: T2 -> Pair(t1, t2) }
    }

}
